/*
 * Clear-button handler that resets the recording screen only when the button's text is white, the
 * color the activity gives it after a recording run or playback is paused.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;

import com.teldaro.virtualcall.R;

class ResetClickListener implements View.OnClickListener {
    final RecordingActivity recordingActivity;

    ResetClickListener(RecordingActivity activity) {
        this.recordingActivity = activity;
    }

    public void onClick(View view) {
        if (this.recordingActivity.clearButton.getCurrentTextColor() == this.recordingActivity.getResources().getColor(R.color.white)) {
            this.recordingActivity.resetRecording();
        }

    }
}
