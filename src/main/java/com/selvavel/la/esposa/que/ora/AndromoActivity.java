/*
 * Base class for the app's screens. onCreate first has the subclass set its layout, then looks up
 * R.id.toolbar in it, so the two steps must stay in that order. If the subclass enables the
 * toolbar, onCreate installs it as the action bar and shows the Up arrow only when
 * isParentReachable holds. Choosing Up finishes the screen. AdHelper calls the empty
 * onDelayedAdLoad hook after an interstitial finishes.
 */
package com.selvavel.la.esposa.que.ora;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before findViewById below, which searches the layout set here.
        setContentView();

        // The layout's toolbar carries the title and the options menu; its Up arrow shows only
        // when the screen's parent can be reached.
        if (isToolbarEnabled()) {
            setActionBar(findViewById(R.id.toolbar));
            // setActionBar has just been given the toolbar, so getActionBar here refers to it.
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen, returning to what lies under it on the back stack; no
            // parent activity is started.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
        // The action bar can be null, for example when isToolbarEnabled is false; setTitle above
        // still sets the window title.
        if (getActionBar() != null) {
            getActionBar().setTitle(titleId);
        }
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();
    protected abstract boolean isToolbarEnabled();
    protected abstract boolean isParentReachable();
    public abstract String[] getParentClassNamesArray();
    protected abstract boolean isDetailActivity();
    protected abstract boolean getHandleCustomWindowColor();
    protected abstract String getActivityTitleForAnalytics();
    protected abstract String getActivityTypeForAnalytics();

    /**
     * Compares against a string resource, so the answer is fixed for each build; style must not be
     * null, because equals is called on it.
     */
    public static class StyleChecker {

        // The app's style is kept in the app_style string resource.
        public boolean hasStyle(Context context, String style) {
            return style.equals(context.getString(R.string.app_style));
        }
    }
}
