/*
 * Answers whether the device lets the app set a wallpaper, and builds the chooser that shares the
 * app's name and package.
 */
package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * What the device allows, and the app's own share text.
 */
public final class FeatureCheck {

    private FeatureCheck() {
    }

    /**
     * Android before 7.0 can't say; wallpapers count as allowed there.
     */
    public static boolean isWallpaperDisabled() {
        // WallpaperManager gained isWallpaperSupported and isSetWallpaperAllowed in API 24, so
        // older releases skip the check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return false;
        // Takes the Application rather than an activity, so it needs MivorioApplication.onCreate
        // to have run first.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Either check failing counts as disabled.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_text is formatted with two arguments, the app name and then the package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        // The caller gets an ACTION_CHOOSER intent with the SEND intent in its EXTRA_INTENT extra,
        // which DashboardTest unwraps.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
