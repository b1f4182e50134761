package com.selvavel.la.esposa.que.ora;

// When InterstitialHelperBase runs the caller's action.
public class AdState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    /**
     * RUN_ON_CLOSE waits for Close only; a dismiss never runs the action.
     */
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_DISMISS = 3;
}
