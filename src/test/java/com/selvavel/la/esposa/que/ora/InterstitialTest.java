/*
 * Tests InterstitialHelperBase through DialogInterstitialHelper, whose dialog is the ad here. Each
 * case shows the ad with one AdState and checks how often the action runs and whether the dialog
 * was showing at that moment. It also checks that the content ad slot, made visible beforehand, is
 * hidden again after each finish. The last test feeds hand-made broadcasts to AudioServiceReceiver
 * and checks the static fields it shares with InterstitialHelperBase.
 */
package com.selvavel.la.esposa.que.ora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final Html132238 screen = Robolectric.buildActivity(Html132238.class).setup().get();
    private final View adSlot = screen.findViewById(R.id.contentAdLayout);
    private int runs;
    /**
     * Tells RUN_BEFORE_SHOW apart from RUN_AFTER_SHOW by recording whether an ad dialog was on
     * screen when the action ran.
     */
    private boolean adShowingAtRun;

    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
            adShowingAtRun = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }
    };

    private android.support.v7.app.AlertDialog show(int state) {
        // Made visible first, so that finding it GONE afterwards shows that a finish reached the
        // content ad load again.
        adSlot.setVisibility(View.VISIBLE);
        assertTrue(new DialogInterstitialHelper(screen, state).showInterstitialThen(action));
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void actionRunsOnceWhereStateSaysAndEachFinishReloadsContentAd() {
        // With RUN_BEFORE_SHOW the action runs before any dialog exists, so adShowingAtRun stays
        // false.
        show(AdState.RUN_BEFORE_SHOW).dismiss();
        assertEquals(1, runs);
        assertFalse(adShowingAtRun);
        assertEquals(View.GONE, adSlot.getVisibility());

        // With RUN_AFTER_SHOW the action runs once the dialog is up.
        show(AdState.RUN_AFTER_SHOW).dismiss();
        assertEquals(2, runs);
        assertTrue(adShowingAtRun);
        assertEquals(View.GONE, adSlot.getVisibility());
    }

    @Test
    public void onCloseStatesWaitForCloseOrDismiss() {
        // Cancelling counts as a dismiss, not a close, so RUN_ON_CLOSE skips the action; the
        // finish still hides the slot.
        show(AdState.RUN_ON_CLOSE).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs);
        assertEquals(View.GONE, adSlot.getVisibility());

        // The Close button is the close event that RUN_ON_CLOSE waits for, so the action runs once
        // here.
        show(AdState.RUN_ON_CLOSE).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs);
        assertEquals(View.GONE, adSlot.getVisibility());

        // RUN_ON_CLOSE_OR_DISMISS also accepts the cancel, so the count rises to 2.
        show(AdState.RUN_ON_CLOSE_OR_DISMISS).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs);
    }

    @Test
    public void failedShowRunsActionAtOnce() {
        // A finishing activity makes showInterstitial refuse, so the helper returns false and runs
        // the action at once, with no dialog shown.
        screen.finish();
        assertFalse(new DialogInterstitialHelper(screen, AdState.RUN_ON_CLOSE).showInterstitialThen(action));
        assertEquals(1, runs);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // The state and the item come under the receiver's own hidden keys, which stay "" here: the
    // item is handed over by the intent itself.
    private static Intent broadcast(String state, final AudioItem item) {
        return new Intent("") {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        }.putExtra("", state);
    }

    @Test
    public void audioReceiverKeepsFirstPausedItemWhileAwaited() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem first = new AudioItem();
        // currentAudioItem and awaitingAudioItem are static and outlive each test, so they are set
        // here before use.
        InterstitialHelperBase.currentAudioItem = null;
        // While no item is awaited, a Paused broadcast is ignored.
        receiver.onReceive(screen, broadcast("Paused", first));
        assertNull(InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.awaitingAudioItem = true;
        // Playing leaves the wait open. The first Paused item is kept and ends the wait, so the
        // later Paused item does not replace it.
        receiver.onReceive(screen, broadcast("Playing", first));
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        receiver.onReceive(screen, broadcast("Paused", first));
        receiver.onReceive(screen, broadcast("Paused", new AudioItem()));
        assertSame(first, InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);

        // An unknown state name raises IllegalArgumentException, and the receiver lets it escape.
        assertThrows(IllegalArgumentException.class, () -> receiver.onReceive(screen, broadcast("Rewinding", first)));
    }
}
