/*
 * Base for interstitial ad helpers: showInterstitial stores a Runnable and runs it once, at a
 * moment chosen by the subclass's getAdState value (immediately, after the show attempt, when
 * shown, or when shown or failed), with a banner refresh alongside. Subclasses supply
 * availability, init, load and tryShow, and call onShown or onFailed. Static fields hold shared
 * audio state, which AudioServiceReceiver fills when a paused state arrives while awaitingPlayback
 * is set.
 */
package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
  boolean adEnabled = true;
  static Context appContext;
  static AudioItem pendingItem;
  static boolean awaitingPlayback;
  static AudioServiceReceiver audioReceiver;
  static LocalBroadcastManager localBroadcastManager;
  private Runnable pendingAction;

  protected abstract boolean isAvailable();

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent != null && "".equals(intent.getAction())) {
        String name = intent.getStringExtra("");
        AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(name);

        switch (state) {
          case Playing:
          case Preparing:
          case Stopped:
            break;
          case Paused:
            // Only the first paused state after awaitingPlayback is set captures the item, since
            // the flag is then cleared.
            if(awaitingPlayback) {
              pendingItem = intent.getParcelableExtra("");
              awaitingPlayback = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }

  static void unregisterAudioReceiver() {
    if(audioReceiver != null) {
      try {
        // An IllegalArgumentException is logged instead of propagated, and the reference is
        // dropped either way, so a second call does nothing.
        localBroadcastManager.unregisterReceiver(audioReceiver);
      } catch (IllegalArgumentException e) {
        Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
        e.printStackTrace();
      }

      audioReceiver = null;
    }
  }

  protected abstract boolean init(Activity activity);

  private void runPendingAction() {
    // The action is cleared after running, so a later trigger such as onShown after an IMMEDIATE
    // run finds nothing to run.
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  public final boolean showInterstitial(Runnable action) {
    pendingAction = action;

    if (getAdState() == ActionTiming.IMMEDIATE) {
      runPendingAction();
      AdBanner.refresh();
    }

    boolean ready = tryShow();

    // If tryShow reports no ad was shown, the action runs whatever the timing, so the caller's
    // action is not lost; with AFTER_REQUEST it runs right after the attempt.
    if (!ready || getAdState() == ActionTiming.AFTER_REQUEST) {
      runPendingAction();
      AdBanner.refresh();
    }

    return ready;
  }

  protected abstract int getAdState();

  protected abstract boolean hasFailed();

  protected abstract boolean tryShow();

  protected abstract void load();

  protected void onClosed() {
  }

  protected final void onShown() {
    if (getAdState() == ActionTiming.ON_SHOWN || getAdState() == ActionTiming.ON_SHOWN_OR_FAILED) {
      runPendingAction();
    }
    AdBanner.refresh();
  }

  protected final void onFailed() {
    if (getAdState() == ActionTiming.ON_SHOWN_OR_FAILED) {
      runPendingAction();
    }
    AdBanner.refresh();
  }
}
