package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when no app takes a photo through ATTACH_DATA.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void apply(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * The ATTACH_DATA chooser is preferred over streaming the photo into WallpaperManager.
     */
    public static boolean prefersChooser() {
        return true;
    }
}
