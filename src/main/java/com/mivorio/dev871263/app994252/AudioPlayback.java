package com.mivorio.dev871263.app994252;

/**
 * Playback states named by the audio broadcasts that InterstitialHelperBase listens to.
 */
public final class AudioPlayback {
    public enum PlaybackState { Preparing, Playing, Paused, Stopped }

    private AudioPlayback() {
    }
}
