/*
 * Starts Dashboard and its detail screen under Robolectric and checks title, ad slot, section
 * grid, menu handling, themes, Up, gallery ids and column count. Starts are read back from the
 * activity's shadow, one per getNextStartedActivity call.
 */
package com.mivorio.dev871263.app994252;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so layout and adapter
     * are bound.
     */
    private static Dashboard start() {
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void startsWithTitleAdSlotAndSections() {
        Dashboard dashboard = start();
        assertEquals("BTS Hot Wallpaper", dashboard.getSupportActionBar().getTitle());
        assertNotNull(dashboard.findViewById(R.id.contentAdLayout));
        RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The section array holds one class, so there is exactly one tile.
        assertEquals(1, recycler.getChildCount());
        // The label comes from the manifest entry of that section's activity.
        assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingASectionOpensItOnce() {
        Dashboard dashboard = start();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        assertEquals(Gallery207820.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // A null second read proves one tap starts exactly one activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void optionsMenuSharesOpensSectionsAndPassesOtherItemsOn() {
        Dashboard dashboard = start();
        // The menu is read from the toolbar with id action_bar.
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.action_bar)).getMenu();

        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the app name and the package name placed into share_app_text.
        assertEquals("BTS Hot Wallpaper: https://play.google.com/store/apps/details?id=com.mivorio.dev871263.app994252",
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.menu_Gallery207820)));
        assertEquals(Gallery207820.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // An item that is no section: CategoryIds leaves it, the base class takes Up.
        RoboMenuItem up = new RoboMenuItem(android.R.id.home);
        // CategoryIds only knows section items, so it returns false and starts nothing.
        assertFalse(CategoryIds.handleOptionsItem(dashboard, up));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // Up reaches MivorioActivity, which finishes the screen.
        assertTrue(dashboard.onOptionsItemSelected(up));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void eachScreenHasItsThemeTitleAndUp() {
        Dashboard dashboard = start();
        assertEquals(R.style.AppTheme, dashboard.getThemeResId());
        // A zero masked flag means no Up arrow on the launcher.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery207820_Content detail = Robolectric.buildActivity(Gallery207820_Content.class).setup().get();
        // The expected theme is PinnedNoImage, not UnpinnedNoImage, the base class's default for
        // detail screens.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, detail.getThemeResId());
        assertEquals("Photos", detail.getSupportActionBar().getTitle());
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void galleryIdIsTheNumberItsClassNameEndsWith() {
        assertEquals(207820, Robolectric.buildActivity(Gallery207820.class).setup().get().galleryId);
        // "Dashboard" ends in no digits, so the id is -1.
        assertEquals(-1, CategoryIds.getId(start()));
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large-land-mdpi")
    public void largeScreenPicksColumnsNearestTheDesiredWidth() {
        // The qualifiers apply when the activity is built, so the grid is sized for a 1200dp-wide
        // large screen.
        RecyclerView recycler = start().findViewById(R.id.recycler);
        // 600dp desired over 2 columns is 300dp an item: 1200dp holds 4 of them.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }
}
