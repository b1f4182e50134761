/*
 * Holds the three audio playback states in a nested enum.
 */
package com.selvavel.la.esposa.que.ora;

public class PlaybackStates {

    public enum PlaybackState {
        Playing,
        Paused,
        Stopped
    }
}
