/*
 * Tests Market303899.runIntent for each store build. Each test switches the static
 * IntentUtils.store, and it is set back to google afterwards. onlyBrowserInstalled leaves store
 * schemes unresolved, so the web fallbacks open. runWithSublink supplies a chosen sublink by
 * overriding one string resource behind a context wrapper.
 */
package com.selvavel.la.esposa.que.ora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    private final Html132238 screen = Robolectric.buildActivity(Html132238.class).setup().get();

    @After
    public void googlePlayBuild() {
        // IntentUtils.store is static, so without this reset a changed store would carry into
        // later tests.
        IntentUtils.store = "google";
    }

    // Only a web browser is installed: store links fail and their web fallbacks open.
    static void onlyBrowserInstalled(Activity screen) {
        // Makes an unresolved intent throw, so the store scheme fails and the fallback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        // Implicit startActivity needs CATEGORY_DEFAULT in the filter, so the browser matches only
        // VIEW intents for http or https data.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    private String opened() {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Null when nothing was started, as in the toast and custom-store cases.
        return intent == null ? null : intent.getDataString();
    }

    private void runWithSublink(final String sublink) {
        final Resources res = screen.getResources();
        // getApplicationContext returns the wrapper itself, so code that reaches for the
        // application context still sees the overridden resources.
        new Market303899().runIntent(new ContextWrapper(screen) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the sublink string is replaced; every other id comes from the real
                        // resources.
                        return id == R.string.Market303899_sublink ? sublink : super.getString(id);
                    }
                };
            }
        });
    }

    @Test
    public void archiveLinkOpensStorePageElseWebStore() {
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "andromo://Market303899");
        // With every activity allowed, the market scheme opens the details page for the app's own
        // package.
        assertEquals("market://details?id=com.selvavel.la.esposa.que.ora", opened());

        onlyBrowserInstalled(screen);
        new Market303899().runIntent(screen);
        assertEquals("http://play.google.com/store/apps/details?id=com.selvavel.la.esposa.que.ora", opened());
    }

    @Test
    public void otherSublinksFallBackToTheirWebStorePages() {
        onlyBrowserInstalled(screen);
        // The expected fallbacks differ by sublink: dev?id=Y goes to an https URL under
        // /store/apps/, while search?q=Z goes to an http URL under /store/.
        runWithSublink("dev?id=Y");
        assertEquals("https://play.google.com/store/apps/dev?id=Y", opened());
        runWithSublink("search?q=Z");
        assertEquals("http://play.google.com/store/search?q=Z", opened());
    }

    @Test
    public void amazonBuildOpensItemOrShowsToast() {
        IntentUtils.store = "amazon";
        runWithSublink("details?id=X");
        assertEquals("amzn://apps/X", opened());
        onlyBrowserInstalled(screen);
        runWithSublink("details?id=X");
        assertEquals("http://www.amazon.com/gp/mas/dl/X", opened());

        // A sublink with no id gives an empty id, so nothing opens and a toast appears.
        runWithSublink("search?q=Z");
        assertNull(opened());
        assertEquals("Unable to open the store link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customStoreBuildWithoutLinkStartsNothing() {
        IntentUtils.store = "custom";
        // A custom build with no custom store link set is expected to start nothing.
        new Market303899().runIntent(screen);
        assertNull(opened());
    }
}
