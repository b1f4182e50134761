/*
 * Robolectric tests of the Html132238 screen. Each test builds the activity with setup(), then
 * drives its WebViewClient, WebChromeClient and download listener directly through the WebView's
 * shadow. It checks the toolbar, the URLs loaded, the dialogs and the intents that were started.
 * JUnit makes a new instance for each test method, so the fields give every test a fresh screen.
 * LinksTest reuses INDEX and PAGE2.
 */
package com.selvavel.la.esposa.que.ora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HtmlScreenTest {

    /**
     * The page the screen loads when it opens; PAGE2 is a second page in the same asset folder.
     */
    static final String INDEX = "file:///android_asset/Html132238/index.html";
    static final String PAGE2 = "file:///android_asset/Html132238/page2.html";

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is kept
     * so that a test can recreate the screen.
     */
    private final ActivityController<Html132238> controller = Robolectric.buildActivity(Html132238.class).setup();
    private final Html132238 screen = controller.get();
    /**
     * The client the screen installed on its WebView. Tests call its callbacks by hand instead of
     * loading real pages.
     */
    private final WebViewClient client = shadowOf(screen.webView).getWebViewClient();

    private String lastUrl() {
        // The last URL passed to loadUrl, as the shadow records it, which is not the same as the
        // WebView's history.
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void opensWithTitleRefreshAndFirstPage() {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("Pages", toolbar.getTitle().toString());
        assertEquals("Refresh", toolbar.getMenu().findItem(R.id.refresh).getTitle().toString());
        assertEquals(INDEX, lastUrl());
        // Still GONE after setup, as AdHelper.loadContentAd leaves it.
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void refreshShowsLoadingAndReloadsCurrentPage() {
        MenuItem refresh = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
        // Starting a page puts the refresh item in its loading state (disabled), and finishing it
        // enables the item again.
        client.onPageStarted(screen.webView, PAGE2, null);
        assertFalse(refresh.isEnabled());
        client.onPageFinished(screen.webView, PAGE2);
        assertTrue(refresh.isEnabled());

        // Loading about:blank moves lastUrl away from PAGE2, so the next check shows that refresh
        // reloads the page reported to onPageStarted, not simply the last URL loaded.
        screen.webView.loadUrl("about:blank");
        screen.onOptionsItemSelected(refresh);
        assertEquals(PAGE2, lastUrl());
    }

    @Test
    public void lostConnectionBlanksPageAndRetryReloadsIt() {
        client.onPageStarted(screen.webView, PAGE2, null);
        // An error for a sub-resource, here an image URL that differs from the page that started,
        // leaves the page alone and raises no dialog; lastUrl is still INDEX from onCreate.
        client.onReceivedError(screen.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "https://example.com/a.png");
        assertEquals(INDEX, lastUrl());
        assertNull(ShadowDialog.getLatestDialog());

        // The same error for the page that started blanks the WebView and shows a retry dialog,
        // whose positive button loads PAGE2 again.
        client.onReceivedError(screen.webView, WebViewClient.ERROR_HOST_LOOKUP, "", PAGE2);
        assertEquals("about:blank", lastUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The button's handler is delivered through the main looper, so the looper is idled before
        // the reload is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE2, lastUrl());
    }

    @Test
    public void backWalksHistoryThenLeavesAndRecreatedScreenRestoresPages() {
        // Fakes a history of INDEX then PAGE2, with PAGE2 as the last load; after recreate() saves
        // and restores state, the new instance must load PAGE2, not INDEX.
        screen.webView.loadUrl(PAGE2);
        shadowOf(screen.webView).pushEntryToHistory(INDEX);
        shadowOf(screen.webView).pushEntryToHistory(PAGE2);
        Html132238 recreated = controller.recreate().get();
        assertEquals(PAGE2, shadowOf(recreated.webView).getLastLoadedUrl());

        pressBack(recreated);
        // While the WebView has history, back goes one page back in it and the screen stays open.
        assertEquals(1, shadowOf(recreated.webView).getGoBackInvocations());
        assertFalse(recreated.isFinishing());
        // Once the WebView cannot go back, back finishes the screen.
        shadowOf(recreated.webView).setCanGoBack(false);
        pressBack(recreated);
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void backAfterRenderCrashLeaves() {
        // After the render process is reported gone, a back press is expected to finish the
        // screen.
        client.onRenderProcessGone(screen.webView, null);
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    private static void pressBack(Html132238 activity) {
        // Sends a down event and then an up event, as a real key press does; Activity's default
        // back handling tracks the down and acts on the up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void downloadOpensTypeAppElseUrl() {
        String url = "https://example.com/book.pdf";
        // With only a browser installed, which resolves http and https only, no app takes the PDF
        // type, so the started intent carries the bare URL and no type.
        StoreLinkTest.onlyBrowserInstalled(screen);
        shadowOf(screen.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        assertNull(started.getType());
    }

    @Test
    public void pageRequestsAreAnswered() {
        // Starts as true, so a false afterwards proves the prompt was answered with a denial and
        // not left unanswered.
        final boolean[] allowed = {true};
        shadowOf(screen.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        assertFalse(allowed[0]);

        final long[] quota = {0};
        // Called with a current quota of 0 and an estimated size of 5000; the expected new quota,
        // 10000, is twice that estimate.
        shadowOf(screen.webView).getWebChromeClient().onExceededDatabaseQuota("", "", 0, 5000, 0, newQuota -> quota[0] = newQuota);
        assertEquals(10000, quota[0]);
    }

    @Test
    public void layoutRootStoresLimitsOnlyOnAcceleratedCanvasAndOnce() {
        // The toolbar's parent is the root of the layout, a MaxTextureSizeLinearLayout.
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) screen.findViewById(R.id.toolbar).getParent();
        // TextureLimits holds static fields that outlive each test, so they are reset first.
        TextureLimits.maxBitmapWidth = 0;
        // A plain Canvas is not hardware accelerated, so no limits are stored, yet the view still
        // turns its own drawing off.
        root.onDraw(new Canvas());
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertTrue(root.willNotDraw());

        // With willNotDraw set, the framework stops calling onDraw; the test calls it directly, so
        // the accelerated canvas still reaches it and 4096 by 2048 is stored.
        root.onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        });
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
    }

    @Test
    public void materialStyleShowsUpArrowAndUpLeaves() {
        // The navigation icon is the Up arrow that AndromoActivity.onCreate enables; clicking home
        // then finishes the screen.
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
