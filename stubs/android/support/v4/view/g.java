package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for a support library menu item helper that no served package holds: b puts the
 * refresh item in its loading state (disabled), a ends it (enabled again).
 */
public final class g {

    public static void a(MenuItem item) {
        item.setEnabled(true);
    }

    public static void b(MenuItem item) {
        item.setEnabled(false);
    }
}
