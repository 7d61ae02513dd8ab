/*
 * Stand-in for the ad network's banners, which can't be had here: no ad can be loaded, so it
 * places none and the ad slots stay empty.
 */
package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }

    public static void refresh() {
    }

    public static void onScreenCreated() {
    }
}
