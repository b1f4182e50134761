package com.selvavel.la.esposa.que.ora;

import android.net.Uri;

public class UriUtils {

    // The app's own links name one of its screens by host, with an archive page as path.
    public static boolean isInternalLink(Uri uri) {
        // The scheme match is case-sensitive, unlike isWebUrl; a link with no scheme gives false.
        return "andromo".equals(uri.getScheme());
    }

    // What the WebView loads itself: web pages and the archive's own pages.
    public static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || uri.toString().startsWith("file:///android_asset/");
    }

    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    public static String formatForDisplay(String url) {
        return url.replaceFirst("^https?://", "").replaceFirst("/$", "");
    }

    // tel://N and tel:N both become tel:N.
    public static Uri normalizeTelUri(Uri uri) {
        // The encoded part is used so escapes in the number pass through unchanged.
        return Uri.parse("tel:" + uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
    }
}
