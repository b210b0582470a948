/*
 * Deletes one voice row. It finds the stored JSON entry whose name matches the row's item, deletes
 * that entry's file and saves the list without it. It then drops the item from the adapter's list,
 * using the adapter's player, preferences and selection fields.
 */
package com.teldaro.virtualcall.adapter;

import android.view.View;

import com.teldaro.virtualcall.model.VoiceItem;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteClickListener implements View.OnClickListener {
    final VoiceListAdapter adapter;
    final int position;

    DeleteClickListener(VoiceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String string = adapter.prefs.getString("voice_list", "");
        // With no stored list, only the in-memory removal below happens.
        if (!string.equals("")) {
            try {
                JSONObject jsonObject;
                JSONArray arr = new JSONArray(string);
                // Scans from the end and stops at the first match, so with duplicate names only
                // the last entry is removed.
                for (int i = arr.length() - 1; i > -1; i--) {
                    // A playing clip is stopped before any file is deleted; after the first pass
                    // the player is null, so this runs once.
                    if (adapter.mediaPlayer != null) {
                        adapter.mediaPlayer.stop();
                        adapter.mediaPlayer.release();
                        adapter.mediaPlayer = null;
                    }
                    jsonObject = arr.getJSONObject(i);
                    if (jsonObject.getString("v_n").equals(((VoiceItem) adapter.voices.get(position)).getName())) {
                        new File(jsonObject.getString("v_p")).delete();
                        JSONArray remArr = adapter.withoutIndex(arr, i);
                        adapter.prefs.put("no_voice", true);
                        adapter.prefs.put("voice_list", remArr.toString());
                        adapter.prefs.commit();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached after a JSON failure or when no entry matched, so the row still leaves the
        // list.
        adapter.selectedLine = null;
        adapter.selectedRow = null;
        adapter.voices.remove(position);
        adapter.notifyDataSetChanged();
    }
}
