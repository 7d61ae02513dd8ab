package com.mivorio.dev871263.app994252;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * The app's sections: the id each one's class name ends with, and the options menu items that
 * open them.
 */
public final class CategoryIds {

    private CategoryIds() {
    }

    /**
     * The number the activity's class name ends with, e.g. 207820 for Gallery207820; -1 if none.
     */
    public static int getId(Activity activity) {
        String name = activity.getClass().getSimpleName();
        int start = name.length();
        while (start > 0 && Character.isDigit(name.charAt(start - 1)))
            start--;
        return start < name.length() ? Integer.parseInt(name.substring(start)) : -1;
    }

    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.menu_Gallery207820) {
            Navigator.startActivity(activity, new Intent(activity, Gallery207820.class));
            return true;
        }
        return false;
    }
}
