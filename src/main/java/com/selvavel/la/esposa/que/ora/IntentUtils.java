package com.selvavel.la.esposa.que.ora;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

public class IntentUtils {

    // The store this build is for: "google", "amazon" or "custom".
    static String store = "google";

    public static boolean isAmazonBuild() {
        return "amazon".equals(store);
    }

    public static boolean isCustomStoreBuild() {
        return "custom".equals(store);
    }

    // The id value of a sublink such as details?id=com.example.app, or "" when it has none.
    public static String extractItemId(String sublink) {
        String id = Uri.parse(sublink).getQueryParameter("id");
        return id != null ? id : "";
    }

    public static String getCustomStoreLink(Context context, String sublink) {
        String base = context.getString(R.string.custom_store_base);
        // An empty custom_store_base gives "" rather than the bare sublink.
        return base.equals("") ? "" : base + sublink;
    }

    public static void openWithFallback(Context context, String url, String fallbackUrl) {
        try {
            // Only ActivityNotFoundException is caught; a failure of the fallback reaches the
            // caller.
            openUrl(context, url);
        } catch (ActivityNotFoundException e) {
            openUrl(context, fallbackUrl);
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static Intent createSchemeIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /**
     * The link's host names one of the app's screens in activity_000_classes: an activity is
     * started with the link's path as its navigation page, another class is run through its
     * runIntent(Context). False when the name is unknown or the screen fails to open.
     */
    public static boolean openInternalLink(Activity activity, Uri uri) {
        String name = uri.getHost();
        // Only names listed in the array reach Class.forName, so a link can load no other class.
        if (!Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).contains(name)) {
            return false;
        }
        try {
            Class<?> screen = Class.forName(activity.getPackageName() + "." + name);
            if (Activity.class.isAssignableFrom(screen)) {
                Intent intent = new Intent(activity, screen);
                if (uri.getPath() != null && !uri.getPath().equals("")) {
                    intent.putExtra("com.selvavel.la.esposa.que.ora.NAVIGATION_PAGE", uri.getPath());
                }
                activity.startActivity(intent);
            } else {
                // Needs a public no-argument constructor and a public runIntent(Context); any
                // reflection error gives false.
                screen.getMethod("runIntent", Context.class).invoke(screen.getDeclaredConstructor().newInstance(), activity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
