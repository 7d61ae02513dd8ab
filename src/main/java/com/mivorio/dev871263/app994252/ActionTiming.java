package com.mivorio.dev871263.app994252;

/**
 * When InterstitialHelperBase runs its pending action, as getAdState answers.
 */
public final class ActionTiming {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_REQUEST = 1;
    public static final int ON_SHOWN = 2;
    public static final int ON_SHOWN_OR_FAILED = 3;

    private ActionTiming() {
    }
}
