/*
 * Opens the store page for the sublink string resource, with the store chosen by build type.
 * Amazon builds use the app ID, custom store builds use a link from IntentUtils, and other builds
 * use a Google Play market URI, each passing a web fallback to openWithFallback.
 */
package com.selvavel.la.esposa.que.ora;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market303899 {

    public void runIntent( Context context )
    {
        Resources res = context.getApplicationContext().getResources();
        String sublink = res.getString(R.string.Market303899_sublink);

        if ( IntentUtils.isAmazonBuild() )
        {
            String itemID = IntentUtils.extractItemId( sublink );

            // An empty item ID cannot form either URL, so a toast is shown instead.
            if ( itemID.length() > 0 )
            {
                String url = "amzn://apps/";

                url += itemID;
                String backup = "http://www.amazon.com/gp/mas/dl/";
                backup += itemID;

                IntentUtils.openWithFallback( context, url, backup );
            }
            else
            {
                Toast toast = Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        else if ( IntentUtils.isCustomStoreBuild() )
        {
            String url = IntentUtils.getCustomStoreLink( context, sublink );

            if ( url != null && !url.equals( "" ) )
            {
                // The same link serves as both primary and fallback; a null or empty link opens
                // nothing.
                IntentUtils.openWithFallback( context, url, url );
            }
        }
        else
        {
            String base = "market://";
            String backup = "http://play.google.com/store/";

            if ( sublink.startsWith( "details?" ) || sublink.startsWith( "developer?" ) )
            {
                backup += "apps/";
            }
            else if ( sublink.startsWith( "dev?" ) )
            {
                backup = "https://play.google.com/store/apps/";
            }

            String url = base;
            url += sublink;

            backup += sublink;

            IntentUtils.openWithFallback( context, url, backup );
        }
    }
}
