/*
 * Full-screen photo viewer that pages through images listed in string resources, each page being a
 * PhotoViewerFragment built by the inner PhotoPagerAdapter from parallel file, title and caption
 * arrays. One captionsVisible flag is kept by the activity, saved under "CaptionState" across
 * recreation, and pushed to the visible page and to other live fragments that the adapter tracks
 * through weak references. Share and set-as-wallpaper come from both the options menu and the
 * context menu. Wallpaper requests pass a storage permission check first, then either stream the
 * asset to WallpaperManager or copy it to the public Pictures folder, register it in the media
 * store and offer an ACTION_ATTACH_DATA chooser. A receiver for wallpaper-changed broadcasts lives
 * from onCreate to onDestroy and shows a success toast only when wallpaperPending was set by a
 * direct set.
 */
package com.mivorio.dev871263.app994252;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery207820_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  /**
   * Request code stored in storageRequestCode and passed to requestPermissions;
   * onRequestPermissionsResult matches it, and any other code goes to the superclass.
   */
  private static final int STORAGE_PERMISSION_REQUEST_WALLPAPER = 2;

  int currentIndex = -1;
  PhotoPagerAdapter adapter;
  PhotoViewPager pager;

  private int storageRequestCode;

  // controls whether pager.getCurrentItem should be used or the index should be from extras
  private boolean useIntentIndex = true;

  /**
   * Read from FeatureCheck once when the activity object is built; it gates the menu entries, the
   * context items and setAsWallpaper.
   */
  private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set true just before a direct WallpaperManager.setStream call, cleared on IOException or by
   * the receiver after its toast; the chooser route never sets it, so no toast appears for
   * wallpapers set by another app.
   */
  private boolean wallpaperPending = false;

  // True if captions visible, False if hidden. Initialised with the app value
  private boolean captionsVisible = captionsEnabled;

  /**
   * Obtained in onCreate and handed to every fragment the adapter creates.
   */
  private BitmapCache bitmapCache = null;

  /**
   * Static, so one helper serves every instance of this activity.
   */
  private static ActivityHelper helper = new ActivityHelper();

  @Override
  protected final boolean isDetailActivity() {
    return true;
  }

  @Override
  public final String[] getActivityClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getScreenName() {
    return "Photo";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery207820_activity_title);
  }

  @Override
  protected final boolean checkPolicy() {
    return helper.checkPolicy(this, "none");
  }

  @Override
  protected final void setupLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  protected final int getThemeStyle() {
    int styleId = super.getThemeStyle();

    // Swaps each unpinned detail style for its pinned counterpart; any other style passes through
    // unchanged.
    if(styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if(styleId == R.style.DetailOverrides_UnpinnedNoImage) {
      styleId = R.style.DetailOverrides_PinnedNoImage;
    }

    return styleId;
  }

  @Override
  public final void loadAds() {
    super.loadAds();
    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int index = pager.getCurrentItem();
    // The pager reports -1 only if nothing is shown, in which case the superclass handles the
    // item.
    if (index == -1) {
      return super.onContextItemSelected(item);
    }

    // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share; group 2
    // is consumed with no action, and any other group goes to the superclass.
    switch (item.getGroupId()) {
      case 1: // set wallpaper
        if (wallpaperEnabled) {
          checkPermissionThenSetWallpaper();
        }
        return true;
      case 2:
        return true;
      case 3: // share
        if (shareEnabled) {
          Intent intent = createShareIntent(index);
          if (intent != null) {
            startActivity(intent);
          }
        }
        return true;
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActivityViews();

    // On recreation the flag saved by onSaveInstanceState wins, defaulting to visible if the key
    // is missing; on first launch captionsEnabled is used.
    captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
    bitmapCache = BitmapCache.getInstance(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Must stay paired with the unregisterReceiver call in onDestroy.
    registerReceiver(wallpaperReceiver, filter);

    // Created after captionsVisible and bitmapCache are set, because getItem reads both when it
    // builds pages.
    adapter = new PhotoPagerAdapter(getSupportFragmentManager());

    pager = (PhotoViewPager) findViewById(R.id.pager);
    // Converts 16dp to pixels for the screen density, so at density 2.0 the gap between pages is
    // 32px.
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(adapter);
    pager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      Bundle extras = getIntent().getExtras();
      // A missing bundle or key gives -1, which leaves the pager on its first page; a valid index
      // jumps there without a scroll animation.
      int index = (extras != null) ? extras.getInt("index_position", -1) : -1;
      if (index != -1) {
        pager.setCurrentItem(index, false);
      }
    }

    AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      // The group id, not the item id (0 for both), is what onContextItemSelected switches on.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }

      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    // The share item is added in code rather than inflated, in group 0 with the R.id.share id that
    // onOptionsItemSelected checks.
    if (shareEnabled) {
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        if (shareItem != null) {
          shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
          shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.share: {
        int currentItem = pager.getCurrentItem();
        // createShareIntent returns null when sharing is off or the path is empty.
        Intent intent = createShareIntent(currentItem);
        if (intent != null) {
          startActivity(intent);
        }
        return true;
      }
      case R.id.captions : {
        captionsVisible = !captionsVisible;
        // The current page is updated with animation; every other live fragment is updated without
        // it.
        int currentItem = pager.getCurrentItem();

        // update current item
        applyCaptionState(currentItem, captionsVisible, true);

        // update all other cached fragments without animation
        for (int i = 0; i < adapter.getCount(); i++) {
          Fragment fragment = null;
          // Pages never instantiated have no entry and destroyed pages have a cleared reference,
          // so fragment stays null and the page is skipped; such a page picks up captionsVisible
          // when getItem creates it again.
          WeakReference<Fragment> ref = adapter.fragments.get(i);
          if (ref != null) {
            fragment = ref.get();
          }
          PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
          if (i != currentItem && photoViewerFragment != null) {
            photoViewerFragment.setCaptionsVisible(captionsVisible, false);
          }
        }

        return true;
      }
      case R.id.set_as_wallpaper: {
        checkPermissionThenSetWallpaper();
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case STORAGE_PERMISSION_REQUEST_WALLPAPER: {
        // If request is cancelled, the result arrays are empty
        if (grantResults.length > 0) {
          // Only the first result is read because a single permission is requested; the wallpaper
          // is set for the page showing now, which may differ from the page shown when the request
          // was made.
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pager.getCurrentItem());
          }
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Uses the same key and default as onCreate; a null bundle keeps the current value.
    captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsVisible;
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // The key must match the reads in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  private void applyCaptionState(int position, boolean value, boolean animate) {
    // The bounds check drops the position + 1 that onPageScrolled passes on the last page;
    // instantiateItem returns the fragment the adapter already holds for a position or creates one
    // through getItem, and updates the weak reference map.
    if (position >= 0 && position < adapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
      if (fragment != null) {
        fragment.setCaptionsVisible(value, animate);
      }
    }
  }

  /**
   * Copies the asset for an index into the public Pictures subfolder and returns a file URI for
   * the copy, or null when the index has no photo. For a wallpaper whose asset ends in "sea.png",
   * the name is "wallpaper" and the extension ".png", so the copy is "wallpaper.png", or
   * "wallpaper1.png" if that exists.
   */
  private Uri copyPhotoToPictures(int index, boolean wallpaper) {
    String path = getPhotoPath(index);
    // getPhotoPath gives an empty result for an out-of-range index or a blank entry, so nothing is
    // copied.
    if (path == "") {
      return null;
    }

    Uri sourceUri = Uri.parse(path);
    if (sourceUri == null) {
      return null;
    }

    String filename = sourceUri.getLastPathSegment();
    String name = "image";
    String extension = ".jpg";

    if (wallpaper) {
      name = "wallpaper";
      if (filename == null || "".equals(filename)) {
        name = "wallpaper";
        extension = ".jpg";
      } else {
        extension = filename.substring(filename.lastIndexOf("."));
      }
    } else {
      if (filename != null && !"".equals(filename)) {
        extension = filename.substring(filename.lastIndexOf("."));
        name = filename;
      }
    }

    // From API 8 on, the public Pictures directory comes from the platform; older releases build
    // the same path by hand under the external storage root.
    File destinationFolder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        ?
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BTS Hot Wallpaper")
        :
        new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BTS Hot Wallpaper");

    if (!destinationFolder.exists()) {
      // Creates any missing parent folders as well.
      destinationFolder.mkdirs();
    }

    String uri = destinationFolder.getAbsolutePath();
    if (uri != null) {
      uri = uniqueFileUri(uri, name, extension);
    }

    File newFile = null;
    Uri destinationUri = null;
    if (uri != null) {
      destinationUri = Uri.parse(uri);
      if (destinationUri != null) {
        newFile = new File(destinationUri.getPath());
      }
    }

    if (newFile != null) {
      try {
        // openFd works only on assets stored uncompressed in the package; a compressed asset
        // throws IOException, which is logged here, and a partly copied file is deleted.
        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(path);
        copyAssetToFile(assetFileDescriptor, newFile);

        // run the media scanner on the copied file
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
        // Media scanning runs asynchronously, so setAsWallpaper may still find no media store row
        // for the copy and inserts one itself.
        sendBroadcast(intent);

      } catch (IOException e) {
        e.printStackTrace();
        newFile.delete();
      }
    }

    // The URI is returned even after a failed copy; setAsWallpaper then finds neither a row nor
    // the file and ends with a null URI.
    return destinationUri;
  }

  /**
   * Streams the asset into the file in 8 KB chunks and rethrows any IOException, so
   * copyPhotoToPictures can delete the partial file.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {

      byte[] buffer = new byte[8192];
      int read;

      in = new BufferedInputStream(descriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(file));

      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }

      in.close();
      in = null;

      out.close();
      out = null;

    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * The stream URI puts the asset path under the FileAssetProvider authority, so sharing makes no
   * copy of the image.
   */
  private Intent createShareIntent(int currentPosition) {
    if (shareEnabled) {
      Intent sendIntent = null;
      if (shareEnabled) {
        sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        String path = getPhotoPath(currentPosition);
        if (path == "") {
          sendIntent = null;
        } else {
          sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev871263.app994252.provider.FileAssetProvider/" + path));
        }
      }

      if (sendIntent != null) {
        return Intent.createChooser(sendIntent, getString(R.string.share_using));
      }
    }

    return null;
  }

  private String getPhotoPath(int position) {
    String[] files = getResources().getStringArray(R.array.Gallery207820_photo_files);
    // Prefixes the gallery's asset folder, so an entry "sunset.jpg" becomes that folder plus
    // "/sunset.jpg"; getItem uses the same prefix, so the viewer and the actions resolve the same
    // asset.
    return (position >= 0 && position < files.length && !"".equals(files[position])) ? ("Gallery207820/gallery_994252_871263_207820/" + files[position]) : "";
  }

  private static String uniqueFileUri(String path, String name, String extension) {
    String filename = name;
    int count = 0;
    filename += extension;
    File f = new File(path, filename);
    while (f.exists()) {
      count++;
      filename = name + Integer.toString(count);
      filename += extension;
      f = new File(path, filename);
    }
    return "file://" + path + File.separator + filename;
  }

  /**
   * Sets the page at index as wallpaper, either by streaming the asset to WallpaperManager or by
   * handing a media store URI for a copy to an ACTION_ATTACH_DATA chooser.
   */
  private void setAsWallpaper(int index) {
    if (wallpaperEnabled) {
      // The direct route is used only before API 9 and only when WallpaperFallback does not prefer
      // the chooser.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
        String path = getPhotoPath(index);
        if (path == "") {
          return;
        }

        try {
          // Set before setStream, so the wallpaper-changed broadcast that follows finds it true
          // and shows the toast.
          wallpaperPending = true;
          InputStream in = getResources().getAssets().open(path);
          WallpaperManager manager = WallpaperManager.getInstance(this);
          try {
            manager.setStream(in);
          } finally {
            in.close();
          }

          getString(R.string.Gallery207820_activity_title);
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
        return;
      }

      if (wallpaperEnabled) {
        String path = getPhotoPath(index);
        if (path == "") {
          return;
        }

        // copy the wallpaper and look it up in the media store so that ACTION_ATTACH_DATA can use it
        Uri outputUri = copyPhotoToPictures(index, wallpaperEnabled);

        if (outputUri != null) {
          File file = new File(outputUri.getPath());

          String absolutePath = file.getAbsolutePath();
          // Finds the media store row whose DATA column equals the copy's absolute path.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
          Uri baseUri = null;
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
            baseUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          if (cursor != null) {
            cursor.close();
          }

          // Becomes null when neither the lookup nor the insert gave a URI, which skips the
          // chooser.
          outputUri = baseUri;
        }

        if (outputUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(outputUri, "image/*");
          intent.putExtra("mimeType", "image/*");

          // Lets the chosen app read and write the media store URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent choose = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          choose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getString(R.string.Gallery207820_activity_title);

          try {
            startActivity(choose);
            return;
          } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser, WallpaperFallback runs if available; otherwise
            // the asset is streamed to WallpaperManager as on the direct route.
            if (WallpaperFallback.isAvailable()) {
              WallpaperFallback.apply(this);
              return;
            }

            // no activity can handle the chooser, so set the wallpaper directly
            try {
              wallpaperPending = true;
              InputStream in = getResources().getAssets().open(path);
              WallpaperManager manager = WallpaperManager.getInstance(this);
              try {
                manager.setStream(in);
              } finally {
                in.close();
              }

              getString(R.string.Gallery207820_activity_title);
            } catch (IOException e2) {
              wallpaperPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            } catch (NullPointerException e2) {
              // ignored
            }
          }
        }
      }
    }
  }

  private void checkPermissionThenSetWallpaper() {
    // Stored in a field because the dialog's click listener reads it later, after this method has
    // returned.
    storageRequestCode = STORAGE_PERMISSION_REQUEST_WALLPAPER;

    // Android Permissions
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

      // Should we show an explanation?
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Show an explanation to the user *asynchronously* -- don't block
        // this thread waiting for the user's response! After the user
        // sees the explanation, try again to request the permission.

        String message = getString(R.string.file_save_permission_request);

        // The cancel button shares this listener, but only BUTTON_POSITIVE requests the
        // permission, so cancel just dismisses the dialog.
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int which) {
            // If which is not Android AlertDialog.BUTTON_POSITIVE then we want to ignore it
            switch(which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery207820_Content.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storageRequestCode);
                break;
            }
          }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialogBase = builder.setMessage(message)
            .setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener)
            .create();
        dialogBase.show();

      } else {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            storageRequestCode);
      }
    } else {
      // With the permission already held, the wallpaper is set at once for the page now showing.
      setAsWallpaper(pager.getCurrentItem());
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // While dragging, the page at position and the one to its right are both partly visible, so
    // both get the current caption state.
    applyCaptionState(position, captionsVisible, false);
    applyCaptionState(position + 1, captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position) {
    applyCaptionState(position, captionsVisible, false);
  }

  /**
   * Tracks each instantiated fragment by position through weak references, so the caption toggle
   * can reach live pages without keeping them alive after the state adapter destroys them.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Entries are never removed; destroyItem clears the reference and instantiateItem replaces it.
     */
    Map<Integer, WeakReference<Fragment>> fragments;

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
      fragments = new HashMap<>();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      WeakReference<Fragment> ref = fragments.get(position);
      if (ref != null) {
        ref.clear();
      }
    }

    @Override
    public final int getCount() {
      // The titles and captions arrays are indexed with the same position in getItem, so each
      // needs at least this many entries.
      return getResources().getStringArray(R.array.Gallery207820_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {

      Resources resources = getResources();
      if (resources == null) {
        return null;
      }

      String[] files = resources.getStringArray(R.array.Gallery207820_photo_files);
      String[] titles = resources.getStringArray(R.array.Gallery207820_photo_titles);
      String[] captions = resources.getStringArray(R.array.Gallery207820_photo_captions);

      if (files == null || titles == null || captions == null) {
        return null;
      }

      // captionsVisible is read at creation, so a page built after a toggle starts in the current
      // caption state.
      return PhotoViewerFragment.newInstance("Gallery207820/gallery_994252_871263_207820/" + files[position],
          titles[position], captions[position], captionsVisible, bitmapCache);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // The superclass returns the existing fragment for the position or one from getItem; any
      // older reference for that position is cleared and replaced.
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> ref = fragments.get(position);
        if (ref != null) {
          ref.clear();
        }
        fragments.put(position, new WeakReference<Fragment>(fragment));
      }
      return object;
    }
  }

  private final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Only a wallpaper set by setStream in this activity produces the toast, and only once.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
