/*
 * Runs a caller's action around an interstitial ad, with getState in the subclass deciding the
 * timing: before showing, right after showing, on close, or on close or dismiss.
 * showInterstitialThen stores the action and starts the show, and subclasses must call onAdClosed
 * or onAdDismissed from their ad callbacks. Each request reports its end to AdHelper at most once,
 * guarded by finishNotified. Static fields hold app-wide audio state that a nested receiver fills
 * in.
 */
package com.selvavel.la.esposa.que.ora;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    boolean enabled = true;

    private Runnable pendingAction;
    private boolean finishNotified;

    public String getHelperName() {
        return "developer_forgot_about_this_one";
    }


    /**
     * If tryShow fails, the action runs at once whatever the state, so an action waiting for close
     * still runs when no ad is shown. Under RUN_BEFORE_SHOW the action has already run and been
     * cleared, so the later call does nothing. The return value says whether the ad was shown.
     */
    public final boolean showInterstitialThen(Runnable action) {

        // A new request resets the finish flag, and an earlier action that never ran is dropped.
        pendingAction = action;
        finishNotified = false;

        if (getState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            notifyFinished();
        }

        boolean tryShowResult = tryShow();

        if (!tryShowResult || getState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            notifyFinished();
        }

        return tryShowResult;
    }

    /**
     * For subclasses to call when the ad closes; only the two close states run the action here.
     */
    protected final void onAdClosed() {

        if (getState() == AdState.RUN_ON_CLOSE || getState() == AdState.RUN_ON_CLOSE_OR_DISMISS) {
            runPendingAction();
        }
        // The finish is reported on close, even when this state leaves the action for later or
        // never runs it, unless this request has reported it already.
        notifyFinished();
    }

    /**
     * Only RUN_ON_CLOSE_OR_DISMISS runs the action on dismiss, but the finish is still reported
     * once.
     */
    protected final void onAdDismissed() {

        if (getState() == AdState.RUN_ON_CLOSE_OR_DISMISS) {
            runPendingAction();
        }
        notifyFinished();

    }

    // One interstitial request reports its finish once.
    private void notifyFinished() {
        if (!finishNotified) {
            finishNotified = true;
            AdHelper.notifyInterstitialFinished();
        }
    }

    /**
     * Clearing the action after it runs keeps it from running twice across the show, close and
     * dismiss paths.
     */
    private void runPendingAction() {

        if (pendingAction != null) {

            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns one of the AdState constants that showInterstitialThen, onAdClosed and onAdDismissed
     * compare against.
     */
    protected abstract int getState();
    protected abstract boolean isReady();
    protected abstract boolean isDismissed();
    protected abstract boolean showInterstitial(Activity activity);
    protected abstract boolean tryShow();
    protected abstract void reset();

    /**
     * Static, so every helper instance shares this audio state.
     */
    static Context appContext;

    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static boolean awaitingAudioItem = false;
    static AudioItem currentAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ( intent != null ) {

                if ( "".equals( intent.getAction() ) )
                {
                    String pbStateKey = "";

                    String pbStateValue = intent.getStringExtra( pbStateKey );
                    PlaybackStates.PlaybackState newPbState = PlaybackStates.PlaybackState.valueOf(pbStateValue);

                    switch (newPbState) {
                        case Paused:

                            // Only the first Paused broadcast after the flag is set stores the
                            // item, because the flag is then cleared.
                            if ( awaitingAudioItem ) {
                                currentAudioItem = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                            }

                            break;
                        default:
                            break;
                    }

                }

            }
        }
    }
}
