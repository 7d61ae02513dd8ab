/*
 * Base for dashboard screens. Subclasses decide whether the action bar is hidden and whether a
 * content ad is shown. The base loads the ad banner, adds a share action to the options menu and
 * routes menu selections. When the action bar is visible, onCreate records this activity's
 * position in the list from getActivityClassNames.
 */
package com.mivorio.dev871263.app994252;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this class in getActivityClassNames(); it stays -1 when no entry matches or when
     * the action bar is hidden.
     */
    int activeIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean isActionBarHidden();
    protected abstract boolean isContentAdEnabled();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        if( isActionBarHidden() ) {
            ActionBar ab = getSupportActionBar();
            if( ab != null )
                ab.hide();
        }
        else {
            if (activeIndex == -1) {
                // Find this activity's position among the app's activity class names
                String[] classNames = getActivityClassNames();
                String me = getClass().getName();
                // Listed names are relative to the package, so each one is prefixed with the
                // package name and a dot before it is compared with the full class name.
                String prefix = getPackageName() + ".";
                activeIndex = -1;
                for (int i = 0, l = classNames.length; i < l; ++i) {
                    if (me.equals(prefix + classNames[i])) {
                        activeIndex = i;
                        break;
                    }
                }
            }
        }

        // The banner loads only when the subclass enables it, while onScreenCreated is reported in
        // every case.
        if( isContentAdEnabled() )
            AdBanner.load(this, (LinearLayout) findViewById( R.id.contentAdLayout ));

        AdBanner.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if( inflater != null )
            inflater.inflate( com.mivorio.dev871263.app994252.R.menu.dashboard_options_menu, menu);

        // Add share button to menu
        MenuItem mi = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if( mi != null ) {
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if( mi != null ) {
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mi.setIcon( R.drawable.ic_share_black_24dp );
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if( backgroundImage != null ) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Handlers are tried in order: share, then the category handler, then the superclass. The
        // first one that claims the item ends the search.
        switch( item.getItemId() ) {
            case R.id.share:
                startActivity( FeatureCheck.createShareIntent( this ) );
                return true;
        }

        if( CategoryIds.handleOptionsItem( this, item ) ) {
            return true;
        }

        if( super.onOptionsItemSelected( item ) ) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
