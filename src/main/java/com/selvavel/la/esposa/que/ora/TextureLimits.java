package com.selvavel.la.esposa.que.ora;

public class TextureLimits {

    // Set by MaxTextureSizeLinearLayout on its first hardware-accelerated draw.
    public static int maxBitmapWidth;
    /**
     * Both stay as they are on a software canvas; until the first accelerated draw they hold 0.
     */
    public static int maxBitmapHeight;
}
