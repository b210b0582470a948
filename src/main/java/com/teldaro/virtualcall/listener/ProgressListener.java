package com.teldaro.virtualcall.listener;

public interface ProgressListener {
    /**
     * Dial angle in degrees plus whether the side last tapped is checked.
     */
    void onProgress(float progress, boolean sideChecked);
}
