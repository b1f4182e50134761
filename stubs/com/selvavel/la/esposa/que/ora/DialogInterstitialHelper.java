package com.selvavel.la.esposa.que.ora;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the ad network's interstitial, which this build does not rebuild: a plain dialog
 * over the activity plays the ad. Its Close button closes the ad, cancelling it dismisses the ad.
 */
public class DialogInterstitialHelper extends InterstitialHelperBase {

    private final Activity activity;
    private final int state;
    private AlertDialog dialog;

    public DialogInterstitialHelper(Activity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    protected int getState() {
        return state;
    }

    @Override
    protected boolean isReady() {
        return dialog == null;
    }

    @Override
    protected boolean isDismissed() {
        return dialog != null && !dialog.isShowing();
    }

    @Override
    protected boolean showInterstitial(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }
        dialog = new AlertDialog.Builder(activity).setMessage("Ad")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAdClosed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onAdDismissed();
                    }
                })
                .show();
        return true;
    }

    @Override
    protected boolean tryShow() {
        return showInterstitial(activity);
    }

    @Override
    protected void reset() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
