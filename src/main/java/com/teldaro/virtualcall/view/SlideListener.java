package com.teldaro.virtualcall.view;

/**
 * Told when a SlideSwitch is tapped on or off.
 */
public interface SlideListener {
    /**
     * Called after the state has changed, and never by setState.
     */
    void onSwitchOn(SlideSwitch slideSwitch);

    void onSwitchOff(SlideSwitch slideSwitch);
}
