/*
 * Calls the activity's onFinish only while the finish button's text is white, so that text colour
 * serves as its enabled state.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;

import com.teldaro.virtualcall.R;

class FinishClickListener implements View.OnClickListener {
    final RecordingActivity activity;

    FinishClickListener(RecordingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.finishButton.getCurrentTextColor() == this.activity.getResources().getColor(R.color.white))
            this.activity.onFinish(view);
    }
}
