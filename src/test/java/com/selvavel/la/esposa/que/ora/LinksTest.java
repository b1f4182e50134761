/*
 * Passes URLs to the screen's shouldOverrideUrlLoading and checks the outcome. Web pages and asset
 * pages return false and stay in the WebView. Every other link returns true and starts the dialer,
 * a view intent or an internal screen. When nothing can handle such a link, the screen shows a
 * message instead.
 */
package com.selvavel.la.esposa.que.ora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    private final Html132238 screen = Robolectric.buildActivity(Html132238.class).setup().get();
    private final WebViewClient client = shadowOf(screen.webView).getWebViewClient();

    private boolean tap(String url) {
        return client.shouldOverrideUrlLoading(screen.webView, url);
    }

    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void webAndArchivePagesStayInWebView() {
        assertFalse(tap(HtmlScreenTest.PAGE2));
        assertFalse(tap("https://example.com/"));
        // The empty string is neither a web URL nor an asset page, so it is claimed, yet nothing
        // is started.
        assertTrue(tap(""));
        assertNull(started());
    }

    @Test
    public void telOpensDialerForBothSpellings() {
        assertTrue(tap("tel:5550100"));
        // Both spellings reach the dialer as tel:5550100, the form that normalizeTelUri gives.
        assertTrue(tap("tel://5550100"));
        // The two taps queued two intents, and getNextStartedActivity returns them in order.
        for (int i = 0; i < 2; i++) {
            Intent dial = started();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:5550100", dial.getDataString());
        }
    }

    @Test
    public void otherSchemesGoToOutsideApps() {
        String[] links = {"mailto:reader@example.com", "geo:0,0?q=library", "market://details?id=x", "vnd.youtube:abc", "sms:5550100", "FOO:bar"};
        for (String link : links) {
            assertTrue(tap(link));
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The expected data has FOO lowered to foo, as Uri.normalizeScheme would do.
            assertEquals(link.replace("FOO", "foo"), view.getDataString());
        }
    }

    @Test
    public void withNoAppTheMatchingMessageShows() {
        // checkActivities(true) makes startActivity throw when nothing resolves, so each scheme's
        // fallback message appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[][] cases = {{"tel:5550100", "No phone dialer is available."}, {"mailto:a@example.com", "No email app is set up."},
                {"geo:0,0", "No app found to open the map location."}, {"market://details?id=x", "No app found to open the store link."},
                {"vnd.youtube:abc", "No app found to open this link."}, {"sms:5550100", "No app found to open this link."}};
        for (String[] c : cases) {
            ShadowToast.reset();
            assertTrue(tap(c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void internalLinkOpensScreenOnItsPage() {
        // The host names the screen and the path becomes the NAVIGATION_PAGE extra; a screen
        // started with that intent must load PAGE2.
        assertTrue(tap("andromo://Html132238/page2.html"));
        Intent intent = started();
        assertEquals(Html132238.class.getName(), intent.getComponent().getClassName());
        assertEquals("/page2.html", intent.getStringExtra("com.selvavel.la.esposa.que.ora.NAVIGATION_PAGE"));
        Html132238 opened = Robolectric.buildActivity(Html132238.class, intent).setup().get();
        assertEquals(HtmlScreenTest.PAGE2, shadowOf(opened.webView).getLastLoadedUrl());
    }

    @Test
    public void unknownInternalLinkShowsFailedToOpen() {
        // An unknown host opens nothing and a toast names the link.
        assertTrue(tap("andromo://Nothing"));
        assertNull(started());
        assertEquals("Failed to open andromo://Nothing", ShadowToast.getTextOfLatestToast());
    }
}
