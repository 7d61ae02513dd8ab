/*
 * Drives the photo detail screen, opened at index 1 of the bundled photos, through its pager,
 * options menu and photo context menu. Tests read each page's views from the adapter's fragments.
 * They check titles, captions and swiping, sharing through the file provider's content URI, and
 * exporting the shown photo as a wallpaper. They also check that the caption toggle survives
 * recreation and which menus are offered when the wallpaper manager disallows setting one.
 * TestSupport supplies the chooser's inner intent, long-press menus and a photo list with an empty
 * entry.
 */
package com.mivorio.dev871263.app994252;

import static com.mivorio.dev871263.app994252.TestSupport.PHOTOS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    /**
     * Built per test with index_position 1, so the second photo is current. It is kept as a
     * controller so that one test can recreate the activity.
     */
    private final ActivityController<Gallery207820_Content> controller =
            Robolectric.buildActivity(Gallery207820_Content.class, new Intent().putExtra("index_position", 1)).setup();
    private Gallery207820_Content detail = controller.get();

    private View page(int position) {
        // Only pages the pager has already created have a fragment and a view here, which is why
        // the tests stay on positions 0 to 2 around the current page 1.
        return detail.adapter.fragments.get(position).get().getView();
    }

    /** The text of a title or caption, or null while it is hidden. */
    private String shown(int position, int id) {
        TextView view = page(position).findViewById(id);
        // Any visibility other than VISIBLE counts as hidden, so both GONE and INVISIBLE give
        // null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private Menu optionsMenu() {
        // The menu is read from the toolbar with id action_bar, where the activity's options menu
        // lives.
        return ((Toolbar) detail.findViewById(R.id.action_bar)).getMenu();
    }


    /**
     * Page 1 shows photo_02, so sharing from either menu must send that asset's content URI inside
     * a chooser.
     */
    private void assertSharesSecondPhoto() {
        Intent send = TestSupport.nextChosen(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.mivorio.dev871263.app994252.provider.FileAssetProvider/" + PHOTOS + "photo_02.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void opensTheGivenPhotoWithTitleAndCaptionAndSwipesToTheNext() throws Exception {
        assertEquals(1, detail.pager.getCurrentItem());
        assertEquals("Green square", shown(1, R.id.photo_title));
        assertEquals("A green square on grey.", shown(1, R.id.photo_caption));
        ImageView photo = page(1).findViewById(R.id.photo);
        // Waits for the background decode. The detail bitmap is 320 wide, while the index test
        // expects a 120-wide thumbnail.
        TestSupport.idleUntil(() -> photo.getDrawable() != null);
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        detail.pager.beginFakeDrag();
        // Dragging left by 60% of the pager width passes the halfway point, so endFakeDrag settles
        // on the next page, 2.
        detail.pager.fakeDragBy(-detail.pager.getWidth() * 0.6F);
        detail.pager.endFakeDrag();
        // The settle scroll runs on the main looper, which must be idled before the current item
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, detail.pager.getCurrentItem());
    }

    @Test
    public void optionsMenuSharesTogglesCaptionsOnEveryCachedPageAndSetsWallpaper() throws Exception {
        assertTrue(detail.onOptionsItemSelected(optionsMenu().findItem(R.id.share)));
        assertSharesSecondPhoto();

        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
        // Hiding captions applies to each created page, 0, 1 and 2, not just the current one.
        for (int i = 0; i < 3; i++) {
            assertEquals(null, shown(i, R.id.photo_title));
            assertEquals(null, shown(i, R.id.photo_caption));
        }
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
        assertEquals("Red circle", shown(0, R.id.photo_title));
        assertEquals("A green square on grey.", shown(1, R.id.photo_caption));

        // The export writes to external storage, so the permission is granted first to skip the
        // request flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.nextChosen(detail).getAction());
        // The first export in an empty directory takes the plain name, and its bytes must equal
        // the current page's asset.
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BTS Hot Wallpaper/wallpaper.jpg");
        assertArrayEquals(TestSupport.assetBytes(detail, "photo_02.jpg"), Files.readAllBytes(exported.toPath()));
    }

    @Test
    public void whereWallpapersAreNotAllowedOnlyCaptionsAndShareAreOffered() {
        // This must be set before an activity builds its menu, which is why a second activity is
        // made here without an index.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        detail = Robolectric.buildActivity(Gallery207820_Content.class).setup().get();
        assertNull(optionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(optionsMenu().findItem(R.id.captions));
        assertNotNull(optionsMenu().findItem(R.id.share));
        // The context menu follows the same rule and keeps only Share.
        ContextMenu menu = TestSupport.longPress(page(0).findViewById(R.id.photo));
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        ContextMenu menu = TestSupport.longPress(page(1).findViewById(R.id.photo));
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        // Item 1 is Share; the handler returns true and starts the chooser.
        assertTrue(detail.onContextItemSelected(menu.getItem(1)));
        assertSharesSecondPhoto();
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenTheScreenIsRecreated() {
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
        // recreate destroys and rebuilds the activity, so the hidden captions and the current page
        // must come back from saved state. detail is re-read because the old instance is gone.
        controller.recreate();
        detail = controller.get();
        assertEquals(1, detail.pager.getCurrentItem());
        assertEquals(null, shown(1, R.id.photo_title));
        // Page 2 is also checked, so restored pages other than the current one start hidden too.
        assertEquals(null, shown(2, R.id.photo_caption));
    }

    @Test
    public void shareOnAPageWithAnEmptyPhotoEntryStartsNothing() {
        // Swaps the activity's resources so that position 1 of the photo list is empty. Share is
        // still reported as handled but must start no activity.
        TestSupport.emptyPhotoEntry(detail, 1);
        assertTrue(detail.onOptionsItemSelected(optionsMenu().findItem(R.id.share)));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
