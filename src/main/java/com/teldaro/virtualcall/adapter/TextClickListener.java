/*
 * Passes the row's item to the adapter's selection callback together with the time left on the
 * current clip. With no callback set, the click does nothing.
 */
package com.teldaro.virtualcall.adapter;

import android.view.View;

import com.teldaro.virtualcall.model.VoiceItem;

class TextClickListener implements View.OnClickListener {
    final VoiceListAdapter adapter;
    final VoiceItem item;

    TextClickListener(VoiceListAdapter adapter, int position) {
        this.adapter = adapter;
        item = ((VoiceItem) adapter.voices.get(position));
    }

    @Override
    public void onClick(View v) {
        if (adapter.callback != null) {
            // Remaining playback time, or -1 when nothing is playing.
            int remaining = -1;
            if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {
                // For example, a 5000 ms clip at 1200 ms reports 3800.
                remaining = adapter.mediaPlayer.getDuration() - adapter.mediaPlayer.getCurrentPosition();
            }
            adapter.callback.onItemSelected(item, remaining);
        }
    }
}
