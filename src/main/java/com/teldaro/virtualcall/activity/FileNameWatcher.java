package com.teldaro.virtualcall.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the typed file name into the name label that onFinish saves under.
 */
class FileNameWatcher implements TextWatcher {
    final RecordingActivity activity;

    FileNameWatcher(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the label always holds the whole current text, an empty one
        // included.
        activity.fileNameText.setText(s.toString());
    }
}
