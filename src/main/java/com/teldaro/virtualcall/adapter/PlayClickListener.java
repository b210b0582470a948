/*
 * Toggles playback of one voice from its play icon. A click when nothing is playing starts the
 * item's clip and the icon rotation; a click while a clip plays stops and releases it. The item is
 * looked up once, when getView creates the listener.
 */
package com.teldaro.virtualcall.adapter;

import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.teldaro.virtualcall.model.VoiceItem;
import com.teldaro.virtualcall.util.CallUtils;

class PlayClickListener implements View.OnClickListener {
    final VoiceListAdapter adapter;
    final VoiceItem item;
    private final ImageView playIcon;

    PlayClickListener(VoiceListAdapter voiceListAdapter, int i, ImageView imageView) {
        this.adapter = voiceListAdapter;
        this.playIcon = imageView;
        this.item = (VoiceItem) adapter.voices.get(i);
    }

    @Override
    public void onClick(View v) {
        // Any running rotation ends first, so a click that stops the clip also halts the icon.
        if (adapter.rotateAnimator != null && adapter.rotateAnimator.isRunning()) {
            adapter.rotateAnimator.end();
            adapter.rotateAnimator.cancel();
            adapter.rotateAnimator = null;
        }
        if (adapter.mediaPlayer == null || !adapter.mediaPlayer.isPlaying()) {
            // A clip that finished on its own is released before the next one starts.
            if (adapter.mediaPlayer != null) {
                adapter.mediaPlayer.release();
            }
            // Id 0 means the item is played from its stored path; any other id goes to
            // CallUtils.playSound.
            if (item.getVoiceId() == 0) {
                adapter.mediaPlayer = CallUtils.playUri(adapter.context, Uri.parse(item.getPath()), AudioManager.MODE_NORMAL);
            } else {
                adapter.mediaPlayer = CallUtils.playSound(adapter.context, item.getVoiceId(), AudioManager.MODE_NORMAL);
            }
            adapter.startRotation(adapter.mediaPlayer, playIcon);
            return;
        }
        adapter.mediaPlayer.stop();
        adapter.mediaPlayer.release();
        adapter.mediaPlayer = null;
    }
}
