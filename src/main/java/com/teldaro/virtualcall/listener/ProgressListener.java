package com.teldaro.virtualcall.listener;

public interface ProgressListener {
    /**
     * Progress value plus whether the user may cancel now.
     */
    void onProgress(float progress, boolean cancelable);
}
