/*
 * Tests InterstitialHelperBase through a small subclass whose readiness and action timing are
 * fixed per instance. The tests count how often the pending action runs as show, onShown and
 * onFailed are called in different orders. A second part drives the app's real helper through
 * Navigator. It checks that the audio receiver clears the pending item on a paused broadcast only
 * while armed, and that it stops reacting once unregistered.
 */
package com.mivorio.dev871263.app994252;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An ad that is ready or not, with the timing under test. */
    private static final class Ad extends InterstitialHelperBase {
        /**
         * The ActionTiming constant returned as the ad state, which chooses when the base class
         * runs the action.
         */
        final int timing;
        final boolean ready;
        /**
         * Counts runs of the action passed to showInterstitial; every case expects it to end at 0
         * or 1.
         */
        int runs;

        Ad(int timing, boolean ready) {
            this.timing = timing;
            this.ready = ready;
        }

        /**
         * Returns the count right after the call, so the result shows whether the action ran
         * during show itself.
         */
        int show() {
            showInterstitial(() -> runs++);
            return runs;
        }

        @Override protected boolean isAvailable() { return ready; }
        @Override protected boolean init(Activity activity) { return true; }
        @Override protected int getAdState() { return timing; }
        @Override protected boolean hasFailed() { return false; }
        @Override protected boolean tryShow() { return ready; }
        @Override protected void load() { }
    }

    @Test
    public void eachTimingRunsTheActionOnceAtItsMoment() {
        assertEquals(1, new Ad(ActionTiming.IMMEDIATE, true).show());
        assertEquals(1, new Ad(ActionTiming.AFTER_REQUEST, true).show());

        Ad onShown = new Ad(ActionTiming.ON_SHOWN, true);
        // ON_SHOWN defers the action: a failure does not release it, and a second onShown must not
        // run it again.
        assertEquals(0, onShown.show());
        onShown.onFailed();
        assertEquals(0, onShown.runs);
        onShown.onShown();
        onShown.onShown();
        assertEquals(1, onShown.runs);

        Ad onShownOrFailed = new Ad(ActionTiming.ON_SHOWN_OR_FAILED, true);
        // ON_SHOWN_OR_FAILED also defers the action, but a failure alone is enough to run it.
        assertEquals(0, onShownOrFailed.show());
        onShownOrFailed.onFailed();
        assertEquals(1, onShownOrFailed.runs);
    }

    @Test
    public void anAdThatCannotShowStillRunsTheActionOnce() {
        // When tryShow reports that nothing showed, the action must run during show, and a later
        // onShown must not repeat it.
        Ad immediate = new Ad(ActionTiming.IMMEDIATE, false);
        assertEquals(1, immediate.show());
        Ad onShown = new Ad(ActionTiming.ON_SHOWN, false);
        assertEquals(1, onShown.show());
        onShown.onShown();
        assertEquals(1, onShown.runs);
    }

    @Test
    public void audioReceiverKeepsOnePausedItemWhileArmedUntilUnregistered() {
        Activity activity = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The first start through Navigator makes the app's one helper, whose init registers the receiver.
        Navigator.startActivity(activity, new Intent(activity, Gallery207820.class));
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        // A paused-playback broadcast that carries the Paused state's name as its extra.
        Intent paused = new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name());
        AudioItem kept = new AudioItem((byte) 0);

        InterstitialHelperBase.pendingItem = kept;
        InterstitialHelperBase.awaitingPlayback = true;
        // sendBroadcastSync delivers on this thread before returning, so the static fields can be
        // checked right after.
        manager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.awaitingPlayback);
        assertNull(InterstitialHelperBase.pendingItem);

        // Disarmed: a later pause keeps what is there.
        InterstitialHelperBase.pendingItem = kept;
        manager.sendBroadcastSync(paused);
        assertSame(kept, InterstitialHelperBase.pendingItem);

        // Once the receiver is unregistered, the armed flag stays set because nothing handles the
        // broadcast.
        InterstitialHelperBase.unregisterAudioReceiver();
        InterstitialHelperBase.awaitingPlayback = true;
        manager.sendBroadcastSync(paused);
        assertTrue(InterstitialHelperBase.awaitingPlayback);
    }
}
