package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Holds an action to run around an interstitial ad; getAdState decides whether it runs before
 * showing, after the request, or on the shown or failed callbacks.
 */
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
      // Only intents whose action equals "" are handled, and the playback state name is read from
      // the "" extra; valueOf throws if that extra names no PlaybackState.
      if(intent != null && "".equals(intent.getAction())) {
        String name = intent.getStringExtra("");
        AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(name);

        switch (state) {
          case Playing:
          case Preparing:
          case Stopped:
            break;
          case Paused:
            // Stores the item only once per arming of awaitingPlayback, then disarms it.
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
        // remove the receiver and all of its action registrations from the local broadcast manager
        LocalBroadcastManager manager = localBroadcastManager;
        AudioServiceReceiver receiver = audioReceiver;
        // Removal happens under the manager's own lock. Records are flagged through field c as
        // they are removed, each action list is cleared of this receiver, and an action with no
        // receivers left is dropped.
        synchronized (manager.a) {
          ArrayList<LocalBroadcastManager.ReceiverRecord> records = manager.a.remove(receiver);
          if (records != null) {
            for (int i = records.size() - 1; i >= 0; i--) {
              LocalBroadcastManager.ReceiverRecord record = records.get(i);
              record.c = true;
              for (int j = 0; j < record.a.countActions(); j++) {
                String action = record.a.getAction(j);
                ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = manager.b.get(action);
                if (actionRecords != null) {
                  for (int k = actionRecords.size() - 1; k >= 0; k--) {
                    LocalBroadcastManager.ReceiverRecord actionRecord = actionRecords.get(k);
                    if (actionRecord.b == receiver) {
                      actionRecord.c = true;
                      actionRecords.remove(k);
                    }
                  }
                  if (actionRecords.size() <= 0) {
                    manager.b.remove(action);
                  }
                }
              }
            }
          }
        }
      } catch (IllegalArgumentException e) {
        Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
        e.printStackTrace();
      }

      // Cleared even when removal threw, so a later call does nothing.
      audioReceiver = null;
    }
  }

  protected abstract boolean init(Activity activity);

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      // Cleared after running, so the action runs at most once per showInterstitial call.
      pendingAction = null;
    }
  }

  public final boolean showInterstitial(Runnable action) {
    pendingAction = action;

    // IMMEDIATE runs the action before any attempt to show the ad.
    if (getAdState() == ActionTiming.IMMEDIATE) {
      runPendingAction();
      AdBanner.refresh();
    }

    boolean ready = tryShow();

    // When the ad cannot show, the action still runs so it is not lost. If it was already run in
    // the IMMEDIATE step it was cleared and does not run twice.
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
