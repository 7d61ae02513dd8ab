/*
 * Sets up the launcher screen for its base class. It keeps the action bar, turns the content ad
 * on, lists the sections from the activity_000_classes string array, uses the app name as the
 * title and reports "Dashboard" as the screen name.
 */
package com.mivorio.dev871263.app994252;

/**
 * The launcher: the dashboard with its action bar and content ad.
 */
public class Dashboard extends DashboardActivity {
    /**
     * Static, so every Dashboard instance shares one helper.
     */
    private static ActivityHelper helper = new ActivityHelper();

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean isContentAdEnabled() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean checkPolicy() {
        // ActivityHelper accepts only "none", which is the policy passed here, so this always
        // returns true.
        return helper.checkPolicy(this, "none");
    }
}
