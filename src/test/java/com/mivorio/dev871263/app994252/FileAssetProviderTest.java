/*
 * Reads a photo asset back through the app's content provider via the resolver. It checks the
 * metadata columns, the MIME type and both ways of opening the file. It also checks how a name
 * that matches no asset fails.
 */
package com.mivorio.dev871263.app994252;

import static com.mivorio.dev871263.app994252.TestSupport.PHOTOS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Test URIs are this provider root followed by the PHOTOS prefix and a file name.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev871263.app994252.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the whole descriptor and closes its stream, so each open's bytes can be compared in
     * full.
     */
    private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
        try (InputStream in = descriptor.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesAPhotoAssetToOtherApps() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + PHOTOS + "photo_01.jpg");
        // The expected bytes come straight from the assets, independent of the provider.
        byte[] expected = TestSupport.assetBytes(RuntimeEnvironment.getApplication(), "photo_01.jpg");

        // try-with-resources closes the cursor before the file opens that follow.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The DATA column holds only the file name, not a file-system path.
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(expected, read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(expected, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
    }

    @Test
    public void aUriThatNamesNoAssetFailsWithTheAppsMessage() {
        Uri uri = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A column index of -1 means the provider leaves out the size column for an asset it
            // can't find, yet still names the file.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly "Unable to open file " followed by the URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            // For the typed open, only a non-empty message is required.
            assertFalse(e.getMessage().isEmpty());
        }
    }
}
