/*
 * Callback that receives a chosen VoiceItem together with its position.
 */
package com.teldaro.virtualcall.listener;

import com.teldaro.virtualcall.model.VoiceItem;

public interface OnItemSelectedListener {
    void onItemSelected(VoiceItem voiceItem, int position);
}
