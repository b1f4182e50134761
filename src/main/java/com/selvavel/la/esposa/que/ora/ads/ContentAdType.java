/*
 * Kinds of content ad; AdHelper.loadContentAd takes one but never reads it.
 */
package com.selvavel.la.esposa.que.ora.ads;

public enum ContentAdType {
    DEFAULT
}
