package com.teldaro.virtualcall.listener;

public interface DialSideListener {
    /**
     * Called when a tap on the dial lands in its right half.
     */
    void onRightClicked();

    /**
     * The left-half counterpart of onRightClicked.
     */
    void onLeftClicked();

    void onTopCrossed(boolean isRightSide, boolean clockwise);
}
