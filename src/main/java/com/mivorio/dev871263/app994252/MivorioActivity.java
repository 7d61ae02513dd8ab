/*
 * Base for screens. onCreate sets the theme before the window exists. setupActivityViews, which
 * subclasses call after super.onCreate, sets the layout, title and Up arrow, then calls loadAds
 * only when checkPolicy passes. The Up arrow finishes the screen.
 */
package com.mivorio.dev871263.app994252;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, lays out the screen, sets its title and Up, and loads
 * its ads where the policy allows.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();
    protected abstract String getScreenName();
    protected abstract String getActivityTitle();
    protected abstract boolean checkPolicy();
    protected abstract void setupLayout();

    protected boolean isBannerAllowed() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        // Detail screens get the unpinned detail theme by default; subclasses may override this.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Does nothing here; ad-showing subclasses override it.
     */
    public void loadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the theme applies when the window and action bar are
        // built.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout goes first so the support action bar exists when the title is set, and ads are
     * requested last, after the views are in place.
     */
    protected void setupActivityViews() {
        setupLayout();
        setTitle(getActivityTitle());
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar is null when the layout gives no action bar, so the Up arrow is
        // skipped then.
        if (ab != null && isDetailActivity())
            ab.setDisplayHomeAsUpEnabled(true);
        if (checkPolicy())
            loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen instead of starting a parent, so the user returns to whatever
        // started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
