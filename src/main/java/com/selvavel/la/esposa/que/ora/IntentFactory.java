package com.selvavel.la.esposa.que.ora;

import android.net.Uri;

public class IntentFactory {

    // The options that handleUrl passes carry no meaning in this build; the Uri goes on as it is.
    public static Uri applyOptions(Uri uri, int options) {
        return uri;
    }

    public static Uri toExternalUri(Uri uri) {
        // normalizeScheme lowercases the scheme, e.g. FOO:bar becomes foo:bar.
        return uri.normalizeScheme();
    }
}
