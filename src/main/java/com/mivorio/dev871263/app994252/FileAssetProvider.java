/*
 * Content provider that serves files from the app's assets for reading. The URI path, without its
 * leading slash, names the asset opened through AssetManager. Type lookups and queries always
 * report image/jpeg, and a query returns one row describing the asset. delete and update return 0,
 * while insert and openFile return null.
 */
package com.mivorio.dev871263.app994252;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate, which the system runs before the provider's other calls.
     */
    private AssetManager assetManager;

    /**
     * Formats the URI into a string resource for the message of FileNotFoundException.
     */
    private static String getErrorMessage( Uri uri ) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile( Uri uri, String mode ) throws FileNotFoundException {
        // For example, the URI path /img/a.jpg gives the asset name img/a.jpg.
        String filename = uri.getPath().substring(1);// No starting slash

        if( filename == null )
            throw new FileNotFoundException( getErrorMessage(uri) );

        try {
            // openFd works only for assets stored uncompressed. Its IOException is rethrown as
            // FileNotFoundException, the exception this method declares.
            return assetManager.openFd(filename);
        }
        catch (IOException e) {
            throw new FileNotFoundException( getErrorMessage(uri) );
        }
    }

    @Override
    public ParcelFileDescriptor openFile( Uri uri, String mode ) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);// No starting slash

        if( filename == null )
            throw new FileNotFoundException( getErrorMessage(uri) );

        try {
            return assetManager.openFd(filename);
        }
        catch (IOException e) {
            throw new FileNotFoundException( getErrorMessage(uri) );
        }
    }

    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder ) {
        // Projection, selection and sort order are ignored, and exactly one row comes back.
        String filename = uri.getPath().substring(1);// No starting slash

        // The size stays 0 if the asset can't be opened; the descriptor is opened only to read its
        // length and is closed at once.
        long fileSize = 0;
        if( filename != null ) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(filename);
                if( fd != null ) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    }
                    catch (IOException e) {
                        // Ignored
                    }
                }
            }
            catch (IOException e) {
                // Ignored
            }
        }

        final String [] columnNames = {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA };

        final String [] columnNameSize = {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA };

        // A zero size selects the column set without SIZE, so each row must match it. Three values
        // fill three columns; otherwise four values fill four, for example a 2048-byte asset gives
        // name, 2048, image/jpeg, name.
        MatrixCursor cursor = new MatrixCursor(fileSize == 0 ? columnNames : columnNameSize);

        cursor.addRow(
                fileSize == 0 ?
                        new Object[] {
                                uri.getLastPathSegment(),
                                "image/jpeg",
                                uri.getLastPathSegment() } :
                        new Object[] {
                                uri.getLastPathSegment(),
                                fileSize,
                                "image/jpeg",
                                uri.getLastPathSegment() } );

        return cursor;
    }

    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs ) {
        return 0;
    }
}
