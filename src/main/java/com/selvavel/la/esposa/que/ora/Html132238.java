/*
 * Shows a WebView screen that loads a bundled asset page or a configured URL, and sends each link
 * clicked either into the view or out to another app. HtmlViewClient tracks page loads in
 * currentUrl and loading. It swaps a failed main page for about:blank plus an offline dialog, and
 * picks a handler per scheme in handleUrl, keeping lastHandledUrl so a later about:blank
 * navigation can replay it. HtmlChromeClient answers geolocation prompts, parking the WebView
 * callback until onRequestPermissionsResult delivers the runtime permission answer. The lifecycle
 * methods pause and resume the WebView and cookie syncing, and set resumed, which gates the
 * offline dialog.
 */
package com.selvavel.la.esposa.que.ora;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebStorage.QuotaUpdater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html132238 extends AndromoActivity {

    /**
     * Position of this class's name in the activity_000_classes array, found once in onCreate; it
     * stays -1 when no entry matches.
     */
    int classIndex = -1;
    private int pendingIndex = -1;
    WebView webView;
    /**
     * Last non-blank URL that started loading; refresh, Retry and the error check in
     * showOfflineDialog all compare against or reload it.
     */
    private String currentUrl;

    /**
     * When true, handleUrl's catch-all branch sends non-web links to other apps and also takes sms
     * links; when false, sms goes through startExternalIntent and the asset, about:blank and
     * default branches become reachable.
     */
    private boolean openExternally = true;
    /**
     * True from onPageStarted until onPageFinished, so a menu created mid-load can still apply the
     * refresh-item update.
     */
    private boolean loading = false;
    MenuItem refreshItem;
    /**
     * With the initial false, every geolocation prompt is denied at once and onCreate leaves
     * WebView geolocation off.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's geolocation answer while the rationale dialog or system prompt is open;
     * onRequestPermissionsResult invokes it and clears both fields.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    /**
     * Fine and coarse location are requested together under request code 1, the code
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.StyleChecker activityHelper = new AndromoActivity.StyleChecker();

    /**
     * Receives page-load events and link navigations from the WebView, updating the activity's
     * currentUrl, loading and refresh item, and decides which links leave the WebView.
     */
    final class HtmlViewClient extends WebViewClient {

        /**
         * Last URL routed by handleUrl or the intent helpers, starting as "". The about:blank
         * branch either replays it as an app link or loads it back into the view.
         */
        String lastHandledUrl = "";

        /**
         * Reacts only when the failing URL is the page in currentUrl, so errors on images, scripts
         * or other pages don't trigger the dialog.
         */
        private void showOfflineDialog(final WebView view, String url) {

            if (Html132238.this.currentUrl != null && Html132238.this.currentUrl.equals(url)) {

                // onPageStarted ignores about:blank, so currentUrl still names the failed page and
                // Retry or refresh can reload it.
                view.loadUrl("about:blank");

                // The dialog is shown only while the activity is in the foreground and not
                // closing, since showing one from a paused or finishing activity can fail.
                if (Html132238.this.resumed && !isFinishing()) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html132238.this);
                    alertDialogBuilder.setTitle("No Internet connection");
                    alertDialogBuilder.setMessage("Please check your connection and try again.");
                    alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {

                            if ( Html132238.this.currentUrl != null ) {
                                view.loadUrl(Html132238.this.currentUrl);
                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {

        }

        @Override
        public final void onPageFinished(WebView view, String url) {

            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.g.a(refreshItem);
            }
            // Pushes cookies set by the finished page to persistent storage.
            CookieSyncManager.getInstance().sync();
            // Clearing history once the blank placeholder loads means Back cannot step onto it or
            // onto the failed page behind it, so onKeyDown leaves the screen instead.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {

            // about:blank is skipped so the placeholder shown after an error never replaces the
            // real page used by Retry and refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            loading = true;
            updateRefreshItem();
        }

        /**
         * Error callback for older platform versions; like the request-based overload, it passes
         * the failing URL to showOfflineDialog, which filters it.
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showOfflineDialog(view, failingUrl);

        }

        /**
         * Request-based error callback; it also fires for subresources, which showOfflineDialog
         * ignores unless the URL matches currentUrl.
         */
        @Override
        @TargetApi(VERSION_CODES.N )
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            showOfflineDialog(view, failingUrl);
        }

        /**
         * Returning true tells the WebView the app handled the renderer loss, so the app process
         * is not killed. The destroyed view is nulled, and onKeyDown, refresh, pause, resume and
         * state saving all check for null.
         */
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if ( Html132238.this.webView != null ) {
                Html132238.this.webView.destroy();
                Html132238.this.webView = null;
            }

            return true;
        }


        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Request-based overload; it hands the URI straight to handleUrl.
         */
        @Override
        @TargetApi(VERSION_CODES.N )
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Uri uri = request.getUrl();

            return handleUrl(view, uri);
        }

        /**
         * A null or empty URL is consumed, returning true so the WebView loads nothing, and
         * recorded as the last handled URL.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals("")) {
                lastHandledUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        private boolean handleUrl(WebView view, Uri uri)
        {
            String scheme = uri.getScheme();
            String localUrl = uri.toString();


            // Internal links are always consumed, and a toast naming the link appears if
            // IntentUtils cannot open it.
            if (UriUtils.isInternalLink(uri)) {

                if (!IntentUtils.openInternalLink(Html132238.this, uri)) {
                    Toast.makeText(Html132238.this.getApplicationContext(), Html132238.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastHandledUrl = uri.toString();
                return true;

            } else if ("tel".equals(scheme)) {
                // The number is normalized before ACTION_DIAL, which opens the dialer with it
                // filled in without placing the call.
                Uri telUri = IntentFactory.applyOptions(UriUtils.normalizeTelUri(uri), 5432);
                startIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = IntentFactory.applyOptions(uri, 5432);
                startExternalIntent(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri emailUri = IntentFactory.applyOptions(uri, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri mapUri = IntentFactory.applyOptions(uri, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri marketUri = IntentFactory.applyOptions(uri, 5432);
                startIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri youtubeUri = IntentFactory.applyOptions(uri, 5383);
                startIntentWithFallback(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                String intentString = null;
                Uri openUri = null;

                try {
                    if (UriUtils.isWebUrl(uri)) {
                        lastHandledUrl = localUrl;
                        return false;
                    }

                    openUri = IntentFactory.toExternalUri(uri);
                    intentString = openUri.toString();

                    // A missing handler is caught here, so the link is still consumed with a toast
                    // and the outer catch is not reached.
                    try {
                        IntentUtils.openUrl(view.getContext(), intentString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastHandledUrl = intentString;
                    return true;

                } catch (Exception ignored) {

                    if (UriUtils.isWebUrl(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if ( openUri != null ) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(openUri)), Toast.LENGTH_SHORT).show();
                        lastHandledUrl = intentString;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    lastHandledUrl = localUrl;
                    return true;
                }

            }
            else if ("file:///android_asset/webkit/".equals(localUrl)) {

                return false;

            } else if ("about:blank".equalsIgnoreCase(localUrl)) {

                Uri currentUri = Uri.parse(lastHandledUrl);
                boolean handleCurrentScheme = false;

                if (currentUri != null) {

                    String currentScheme = currentUri.getScheme();

                    handleCurrentScheme =  "andromo".equals(currentScheme) || "tel".equals(currentScheme) || "mailto".equals(currentScheme) || "geo".equals(currentScheme)
                            || "market".equals(currentScheme) || "vnd.youtube".equals(currentScheme) || "sms".equals(currentScheme) || "smsto".equals(currentScheme);
                }

                if ( handleCurrentScheme ) {
                    handleUrl(view, currentUri);
                } else {
                    view.loadUrl(lastHandledUrl);
                }

                return true;

            }  else {

                lastHandledUrl = localUrl;
                return false;
            }
        }

        /**
         * Records the URI before trying, so a failed start still counts as handled; it returns
         * whether the activity started.
         */
        private boolean startExternalIntent(Uri uri, String scheme) {
            lastHandledUrl = uri.toString();
            boolean started = false;
            try {
                Intent intent = IntentUtils.createSchemeIntent(uri, scheme);
                startActivity(intent);
                started = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return started;
        }

        /**
         * Any exception, not only a missing handler, shows the given toast; passing 0 suppresses
         * the toast. It returns whether the activity started.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int fallbackToastRid) {
            lastHandledUrl = uri.toString();
            boolean started = false;
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                started = true;
            } catch (Exception e) {
                if (fallbackToastRid != 0) {
                    Toast.makeText(getApplicationContext(), fallbackToastRid, Toast.LENGTH_SHORT).show();
                }
            }
            return started;
        }
    }

    /**
     * Supplies the WebView's database quota and geolocation prompts.
     */
    final class HtmlChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimated size; an estimate of 5 MB raises the quota to 10
            // MB.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * Three outcomes: geolocation off denies the request; both location permissions already
         * granted allows it; otherwise the request waits for a dialog or system prompt. The last
         * argument false keeps the WebView from remembering the answer.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            DialogInterface.OnClickListener dialogListener = null;

            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (ContextCompat.checkSelfPermission(Html132238.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html132238.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Saved so the rationale dialog or onRequestPermissionsResult can answer the
                // WebView later.
                pendingLocationCallback = callback;
                pendingLocationOrigin = origin;

                // The explanatory dialog is shown only when Android advises a rationale for either
                // permission; otherwise the system prompt opens at once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html132238.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html132238.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String requestMessage = getString(R.string.location_permission_request);
                    dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // The user agreed, so the system permission prompt follows with
                                // request code 1.
                                case Dialog.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html132238.this, Html132238.locationPermissions, 1);
                                    break;
                                case Dialog.BUTTON_NEGATIVE:
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    final DialogInterface.OnClickListener finalDialogListener = dialogListener;
                    // A dialog dismissed by Back or an outside tap also denies, so the WebView is
                    // not left waiting for an answer.
                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder b = new AlertDialog.Builder(Html132238.this).setMessage(requestMessage).setPositiveButton(android.R.string.ok, finalDialogListener).setNegativeButton(android.R.string.cancel, finalDialogListener);
                    b.setOnCancelListener(onCancelListener);
                    b.create().show();
                } else {
                    ActivityCompat.requestPermissions(Html132238.this, locationPermissions, 1);
                }
            }
        }
    }

    /**
     * Calls a public no-argument WebView method by name through reflection, silently ignoring a
     * missing method or a failed call; it does nothing once a render crash has nulled the view.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    /**
     * True between onResume and onPause; showOfflineDialog checks it before showing its dialog.
     */
    private boolean resumed;

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Parent navigation is offered only when StyleChecker reports the "material" style for this
     * activity.
     */
    @Override
    protected boolean isParentReachable() {
        return activityHelper.hasStyle(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html132238_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics(){ return "HTML Archive"; }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Builds each candidate's full name as package name + "." + entry. With package "a.b" and
        // entry "Html132238", the match is "a.b.Html132238", and the index of the first match is
        // stored.
        if ( classIndex == -1 )
        {
            String[] classNames = this.getResources().getStringArray( R.array.activity_000_classes );
            String currentName = this.getClass().getName();
            String prefix = this.getPackageName() + ".";

            classIndex = -1;
            int index = 0;
            for (String className : classNames ) {
                if ( currentName.equals( prefix + className ) ) {
                    classIndex = index;
                    break;
                }

                index++;
            }
        }

        setToolbarTitle( R.string.Html132238_activity_title );

        // The cookie sync instance must exist before onPageFinished, onPause and onResume call
        // getInstance on it.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById( R.id.webView1 );

        this.webView.setWebChromeClient(new HtmlChromeClient());
        if (geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new HtmlViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go under the app's private data directory.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and per-view third-party cookie settings exist only from Lollipop on.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (VERSION.SDK_INT > VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(PluginState.ON);
        }
        // Built-in pinch zoom stays available while the on-screen zoom buttons are hidden.
        this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads go to an app that can view the MIME type; if none exists, the URL is opened
        // through IntentUtils.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(Html132238.this.webView.getContext(), url);
                }
            }
        });

        String url = "";
        Intent intent = getIntent();

        if ( intent != null ) {
            url = intent.getStringExtra( "com.selvavel.la.esposa.que.ora.NAVIGATION_PAGE" );
        }

        if ( url != null && !url.equals( "") ) {

            url = "file:///android_asset/Html132238" + url;
            this.webView.loadUrl( url );

        } else if ( savedInstanceState != null ) {

            this.webView.restoreState(savedInstanceState);

        } else {

            String overrideUrl = getString( R.string.Html132238_webview_content );
            this.webView.loadUrl( overrideUrl );
        }

        // Add the content ad
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout), com.selvavel.la.esposa.que.ora.ads.ContentAdType.DEFAULT);

    }

    /**
     * The menu can be created after a page has started loading, so the refresh item gets its
     * loading update here if that load is still running.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {


        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);

        if (loading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);

    }

    /**
     * Loads the same content ad as onCreate once the delayed ad load fires.
     */
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // Add the content ad
        AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout), com.selvavel.la.esposa.que.ora.ads.ContentAdType.DEFAULT);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first and only leaves the screen once there is none, or once
        // a render crash has taken the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown( keyCode, event );
    }

    /**
     * Reloads currentUrl rather than calling reload, so after an error the blank placeholder is
     * replaced by the failed page; reload is used only when no page has started yet. The item
     * counts as handled even without a WebView.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the WebView and cookie syncing, and clears resumed so no offline dialog appears while
     * in the background.
     */
    @Override
    public void onPause() {
        super.onPause();

        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    /**
     * Only request code 1 with a waiting geolocation callback is handled here. Access is granted
     * only if the result array is non-empty and every entry is granted, so an empty array from an
     * interrupted request counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
        pendingLocationCallback = null;
        pendingLocationOrigin = null;
    }

    /**
     * Mirrors onPause: resumes the WebView and cookie syncing, and allows the offline dialog
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }


    /**
     * Saves the WebView's history into the bundle that onCreate restores when no navigation extra
     * is given.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if ( this.webView != null ) {
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

	@Override
    public void onStop() {
        super.onStop();

    }
	
	@Override
    public void onDestroy()
	{
		super.onDestroy();
	}

    /**
     * Called from onPageStarted and from onCreateOptionsMenu during a load; it does nothing before
     * the menu exists.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.g.b(refreshItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
