/*
 * Drives the photo index, a RecyclerView of three thumbnails, and the actions it offers. A tap
 * opens the detail at that position, and each item's long-press menu offers Set as wallpaper and
 * Share. The wallpaper path is traced end to end: the permission check with its rationale dialog
 * and request code 2, export to a free file name in the pictures directory, and a MediaStore
 * insert whose URI goes to an ACTION_ATTACH_DATA chooser. When no app takes the chooser, the
 * fallbacks are the system picker or WallpaperManager. The tests also check the thumbnail cache,
 * and that an empty entry in the photo list is neither exported nor shared.
 */
package com.mivorio.dev871263.app994252;

import static com.mivorio.dev871263.app994252.TestSupport.PHOTOS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * The one permission the export asks for; as an array it serves both grantPermissions and the
     * check of the requested permissions.
     */
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * The directory that exported wallpapers are written into, where tests look for wallpaper.jpg
     * and wallpaper1.jpg.
     */
    private final File exports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BTS Hot Wallpaper");

    private final Gallery207820 gallery = Robolectric.buildActivity(Gallery207820.class).setup().get();
    private final RecyclerView recycler = gallery.findViewById(R.id.recycler);

    private ContextMenu longPress(int position) {
        // The child index equals the adapter position here, because all three items are laid out
        // as children without scrolling.
        return TestSupport.longPress(recycler.getChildAt(position));
    }


    @Test
    public void showsEveryThumbnailSquareSpacedAndCached() throws Exception {
        assertEquals("Photos", gallery.getSupportActionBar().getTitle());
        assertEquals(3, recycler.getChildCount());
        // One item decoration spaces the grid cells.
        assertEquals(1, recycler.getItemDecorationCount());
        ImageView first = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertTrue(first.getLayoutParams().width > 0);
        // The thumbnail's size is set explicitly, with the height equal to the width, so every
        // cell is square.
        assertEquals(first.getLayoutParams().width, first.getLayoutParams().height);
        // Waits until all three thumbnails have decoded on their background threads and been set
        // on the main looper.
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < 3; i++)
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
                    return false;
            return true;
        });
        // 120 is the thumbnail bitmap width, well below the 320 the detail screen shows, so the
        // index loads a smaller copy.
        assertEquals(120, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

        // A second bind of the same path is served by the cache at once.
        first.setImageDrawable(null);
        // Rebinding position 0 with the same path must set the drawable synchronously from the
        // cache and leave the view's tag null.
        recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 0);
        assertNotNull(first.getDrawable());
        assertNull(first.getTag());
    }

    @Test
    public void tapOpensTheDetailAtThatPosition() {
        recycler.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery207820_Content.class.getName(), intent.getComponent().getClassName());
        // The detail reads this extra to choose its first page; the -1 default would show that the
        // extra is missing.
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShareWhichSendsTheProviderUri() {
        ContextMenu menu = longPress(1);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());

        // Share on item 1 sends photo_02 through the FileAssetProvider URI as image/jpeg, wrapped
        // in a chooser.
        assertTrue(gallery.onContextItemSelected(menu.getItem(1)));
        Intent send = TestSupport.nextChosen(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev871263.app994252.provider.FileAssetProvider/" + PHOTOS + "photo_02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperExportsUnderAFreeNameAndOffersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.onContextItemSelected(longPress(0).getItem(0));

        // The first export into the empty directory takes the plain name, with photo_01's exact
        // bytes.
        File exported = new File(exports, "wallpaper.jpg");
        assertArrayEquals(TestSupport.assetBytes(gallery, "photo_01.jpg"), Files.readAllBytes(exported.toPath()));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // The export is registered with MediaStore. Robolectric's resolver numbers inserted rows
        // from 1, hence media/1 in the attach intent.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(exported.getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent attach = TestSupport.nextChosen(gallery);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://media/external/images/media/1", attach.getData().toString());

        // wallpaper.jpg now exists, so the export of item 2 must take the next free name,
        // wallpaper1.jpg.
        gallery.onContextItemSelected(longPress(2).getItem(0));
        assertArrayEquals(TestSupport.assetBytes(gallery, "photo_03.jpg"), Files.readAllBytes(new File(exports, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItExplainsAsksAgainAndADenialDoesNothing() {
        // With a rationale due, the app first shows an explanation dialog instead of requesting at
        // once.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        gallery.onContextItemSelected(longPress(0).getItem(0));
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Cleared so that only activities started by the results below are seen.
        shadowOf(gallery).clearNextStartedActivities();

        // A denial under code 2 must neither export a file nor start anything.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(exports, "wallpaper.jpg").exists());

        // A later grant under the same code carries out the pending export and offers it.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.nextChosen(gallery).getAction());
    }

    @Test
    public void withNoAppForTheChooserTheSystemPickerOrWallpaperManagerSetsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checking on, the chooser, which nothing resolves, cannot start, so the app
        // falls back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        ResolveInfo pickerInfo = new ResolveInfo();
        pickerInfo.activityInfo = new ActivityInfo();
        pickerInfo.activityInfo.packageName = "com.android.wallpaper";
        pickerInfo.activityInfo.name = "com.android.wallpaper.Picker";
        // Registers a wallpaper picker for ACTION_SET_WALLPAPER, the first fallback.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(picker, pickerInfo);

        gallery.onContextItemSelected(longPress(0).getItem(0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

        // With the picker removed as well, the app sets the exported bitmap through
        // WallpaperManager itself, starting nothing and showing no toast yet.
        shadowOf(gallery.getPackageManager()).removeResolveInfosForIntent(picker, "com.android.wallpaper");
        gallery.onContextItemSelected(longPress(0).getItem(0));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0, ShadowToast.shownToastCount());

        // The success toast waits for the wallpaper-changed broadcast; two broadcasts must still
        // give only one toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherExportedNorShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Position 1 of the photo list is made empty before the long press, so neither Set as
        // wallpaper nor Share may start anything.
        TestSupport.emptyPhotoEntry(gallery, 1);
        ContextMenu menu = longPress(1);
        gallery.onContextItemSelected(menu.getItem(0));
        gallery.onContextItemSelected(menu.getItem(1));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
