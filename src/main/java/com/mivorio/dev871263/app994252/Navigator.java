package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial helper, which decides when the start runs around its ad.
 */
public final class Navigator {
    private static InterstitialHelper helper;

    private Navigator() {
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        if (helper == null) {
            helper = new InterstitialHelper();
            helper.init(activity);
        }
        helper.showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
