/*
 * Stand-in for the ad network's interstitials, which can't be had here: no ad ever loads, so the
 * base class runs each pending action at once. init does the app's own part for real: it keeps
 * the application context and registers the audio receiver with the LocalBroadcastManager.
 */
package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean init(Activity activity) {
        appContext = activity.getApplicationContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        audioReceiver = new AudioServiceReceiver();
        // The action that AudioServiceReceiver handles.
        localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
        load();
        return true;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected int getAdState() {
        return ActionTiming.AFTER_REQUEST;
    }

    @Override
    protected boolean hasFailed() {
        return true;
    }

    @Override
    protected boolean tryShow() {
        return false;
    }

    @Override
    protected void load() {
        onFailed();
    }
}
