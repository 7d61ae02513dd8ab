package com.mivorio.dev871263.app994252;

import android.app.Activity;

/**
 * Decides whether a screen may load ads under its consent policy.
 */
public class ActivityHelper {

    /**
     * "none" needs no consent; the app asks for none, so any other policy is not met.
     */
    public boolean checkPolicy(Activity activity, String policy) {
        return "none".equals(policy);
    }
}
