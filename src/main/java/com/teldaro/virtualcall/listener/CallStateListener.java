package com.teldaro.virtualcall.listener;

public interface CallStateListener {
    /**
     * Called once the simulated call finishes.
     */
    void onCallEnded();

    void onCallStarted();

    void onCallStateChanged(boolean isRinging, boolean isAnswered);
}
