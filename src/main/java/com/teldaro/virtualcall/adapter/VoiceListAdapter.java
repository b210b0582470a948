/*
 * Shows the voice list with a share prompt in row 0, plays a voice when its row is tapped, and
 * keeps the choice in preferences. getView builds the rows and marks the stored choice as
 * selected. onItemClick moves the selection by collapsing the old row's red line and sliding panel
 * and expanding the new one's. The player, rotation animator and selected views live in package
 * fields, one each, shared with the click and animation listeners.
 */
package com.teldaro.virtualcall.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.model.VoiceItem;
import com.teldaro.virtualcall.listener.OnItemSelectedListener;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;
import com.teldaro.virtualcall.util.PrefsHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VoiceListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    Context context;
    /**
     * Animator for the play icon spin; startRotation replaces it each time.
     */
    ValueAnimator rotateAnimator = null;
    List voices;
    PrefsHelper prefs;


    private ValueAnimator widthAnimator = null;
    /**
     * Receives a voice when its text icon is tapped; may be null.
     */
    OnItemSelectedListener callback = null;
    /**
     * The selected row's red line and sliding panel (img_all), both null when nothing is selected;
     * onItemClick compares the clicked views with these by identity.
     */
    View selectedLine = null;
    View selectedRow = null;
    /**
     * Width the selected red line was expanded to, used as the starting width when it collapses.
     */
    private int selectedLineWidth = 0;
    /**
     * Player of the current clip, also read and replaced by the play, text and delete listeners.
     */
    MediaPlayer mediaPlayer = null;

    private int contentWidth = 0;

    public VoiceListAdapter(Activity context, List voices, OnItemSelectedListener listener) {
        this.context = context;
        this.callback = listener;
        this.contentWidth = ActivityUtils.getScreenWidth(this.context) - DisplayUtils.dpToPx(63.5f);
        this.voices = voices;
        this.prefs = new PrefsHelper(this.context);
    }

    /**
     * Copies every element except remIndex into a new array; for example, removing index 1 from
     * [a, b, c] gives [a, c]. An index outside the range copies all of them.
     */
    JSONArray withoutIndex(JSONArray oldArray, int remIndex) {
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < oldArray.length(); i++) {
            if (i != remIndex) {
                try {
                    newArray.put(oldArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return newArray;
    }

    /**
     * Ends any previous spin, then spins the icon at a constant rate over the clip's full
     * duration.
     */
    void startRotation(MediaPlayer mp, ImageView ivPlay) {
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        rotateAnimator = ValueAnimator.ofFloat(1.0f, 100.0f);
        rotateAnimator.addUpdateListener(new RotateAnimationListener(this,mp, ivPlay));
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(mp.getDuration()).start();
    }

    /**
     * Stores the width so that a later collapse of this row starts from it.
     */
    private void expandLine(View view, View animThis, int width) {
        widthAnimator = ValueAnimator.ofFloat(1.0f, 100.0f);
        selectedLineWidth = width;
        widthAnimator.addUpdateListener(new ExpandWidthListener(this,view, width, animThis));
        widthAnimator.setDuration(200).start();
    }



    /**
     * Unlike expandLine, this leaves selectedLineWidth as it was.
     */
    private void collapseLine(View view, View animThis, int width) {
        widthAnimator = ValueAnimator.ofFloat(1.0f, 100.0f);
        widthAnimator.addUpdateListener(new CollapseWidthListener(this,view, width, animThis));
        widthAnimator.setDuration(200).start();
    }



    /**
     * Resets the audio mode to 0 whether or not anything is playing. The player is stopped only
     * if it is playing, but it is always released and the reference dropped.
     */
    public void stopPlayback() {
        ((AudioManager) context.getSystemService(context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // The spin follows the player, so it is cancelled along with it.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
        }
    }


    public void setVoices(List<VoiceItem> voiceItems){
        this.voices = voiceItems;
        notifyDataSetChanged();
    }

    public int getCount() {
        return voices.size();
    }

    public Object getItem(int position) {
        return voices.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    // The first row uses its own layout (the share prompt); all other rows are voices.
    public int getItemViewType(int position) {

        return position == 0 ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A new view is inflated on every call and convertView is not used, so the selection
     * references set here point at the most recently rendered row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        // Row 0 also takes the voice layout once wx_share_unlock is set; otherwise it gets the
        // share prompt layout.
        if (getItemViewType(position) == 1 || prefs.getBoolean("wx_share_unlock", false)) {
            rootView = View.inflate(context, R.layout.item_other_voice, null);
        } else {
            rootView = View.inflate(context, R.layout.item_other_voice2, null);
        }
        ImageView ivDelete;
        ImageView ivText;
        if (getItemViewType(position) == 1 || prefs.getBoolean("wx_share_unlock", false)) {
            rootView.setVisibility(View.VISIBLE);
            TextView tvName = rootView.findViewById(R.id.name_text);
            final ImageView ivPlay = rootView.findViewById(R.id.image_play);
            ivText = rootView.findViewById(R.id.image_text);
            ivDelete = rootView.findViewById(R.id.image_delete);
            tvName.setText(((VoiceItem) voices.get(position)).getName());
            // Every voice row starts with a zero-width red line; only the selected one is widened
            // below.
            rootView.findViewById(R.id.red_line).getLayoutParams().width = 0;
            rootView.findViewById(R.id.red_line).requestLayout();
            // Path-based items (id 0) get a delete icon; items with an id show the text icon
            // instead.
            if (((VoiceItem) voices.get(position)).getVoiceId() == 0) {
                ivDelete.setVisibility(View.VISIBLE);
                ivText.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.GONE);
                ivText.setVisibility(View.VISIBLE);
            }
            // A row whose name differs from the stored voice_name keeps its panel off-screen at
            // the right edge; with no stored name, a fixed default name is compared.
            if (!((VoiceItem) voices.get(position)).getName().equals(prefs.getString("voice_name", "王总"))) {
                rootView.findViewById(R.id.img_all).setX(ActivityUtils.getScreenWidth(context));
            } else if (prefs.getBoolean("no_voice", false)) {
                selectedLine = null;
                selectedRow = null;
                rootView.findViewById(R.id.img_all).setX(ActivityUtils.getScreenWidth(context));
            } else {
                View ivAboveTitle = rootView.findViewById(R.id.red_line);
                selectedLine = ivAboveTitle;
                selectedRow = rootView.findViewById(R.id.img_all);
                ViewGroup.LayoutParams layoutParams = ivAboveTitle.getLayoutParams();
                int charWidth = DisplayUtils.spToPx(16.0f);
                // The line width is the name length times 16sp; if 16sp is 42 px, a 4-character
                // name gives 168 px.
                layoutParams.width = ((VoiceItem) voices.get(position)).getName().length() * charWidth;
                selectedLineWidth = layoutParams.width;
                ivAboveTitle.requestLayout();
            }
            // Each listener captures this position; DeleteClickListener reads the item at that
            // position only when clicked.
            ivText.setOnClickListener(new TextClickListener(this,position));
            ivPlay.setOnClickListener(new PlayClickListener(this, position, ivPlay));
            ivDelete.setOnClickListener(new DeleteClickListener(this, position));
        } else if (getItemViewType(position) == 0 && !prefs.getBoolean("share_walk",true)) {
            rootView.findViewById(R.id.share_walk).setVisibility(View.INVISIBLE);
        } else if (getItemViewType(position) == 0) {
            prefs.put("share_walk",false);
            prefs.commit();
        }
        return rootView;
    }


    /**
     * Row 0 reacts only after wx_share_unlock is set. A tap on an unselected row switches the
     * selection to it and plays it, while a tap on the selected row clears the selection. Changed
     * preferences are committed once at the end.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position != 0 || prefs.getBoolean("wx_share_unlock", false)) {
            ImageView ivDelete;
            ImageView ivText;
            ImageView ivPlay;
            View viewAbove = view.findViewById(R.id.red_line);
            View animThis = view.findViewById(R.id.img_all);
            ivPlay = view.findViewById(R.id.image_play);
            ivText = view.findViewById(R.id.image_text);
            ivDelete = view.findViewById(R.id.image_delete);
            TextView tvName = view.findViewById(R.id.name_text);
            VoiceItem item = (VoiceItem) voices.get(position);
            // The clicked row counts as new when neither its red line nor its panel is the stored
            // selected view.
            if (!(viewAbove == selectedLine || animThis == selectedRow)) {
                // A clip started from a play icon is stopped even when no row was selected.
                if (!(mediaPlayer == null || !mediaPlayer.isPlaying())) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // The previous row collapses from the width it was expanded to.
                if (!(selectedLine == null || selectedRow == null)) {
                    if (!(rotateAnimator == null || !rotateAnimator.isRunning())) {
                        rotateAnimator.end();
                        rotateAnimator.cancel();
                        rotateAnimator = null;
                    }
                    collapseLine(selectedLine, selectedRow, selectedLineWidth);
                }

                MediaPlayer mp;
                ivPlay.setVisibility(View.VISIBLE);
                if (item.getVoiceId() == 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivText.setVisibility(View.GONE);
                    mp = CallUtils.playUri(context, Uri.parse(item.getPath()), AudioManager.MODE_NORMAL);
                } else {
                    ivText.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.GONE);
                    mp = CallUtils.playSound(context, item.getVoiceId(), AudioManager.MODE_NORMAL);
                }
                // Expands to the name text's current on-screen width.
                expandLine(viewAbove, animThis, tvName.getWidth());
                // These keys let getView mark this voice as selected again, and setting no_voice
                // to false undoes an earlier deselection.
                prefs.put("voice_name", item.getName());
                prefs.put("voice_id", item.getVoiceId());
                prefs.put("voice_path", item.getPath());
                prefs.put("no_voice", false);
                // The length of the spin comes from mp's duration.
                startRotation(mp, ivPlay);
                selectedLine = viewAbove;
                selectedRow = animThis;
                mediaPlayer = mp;
            } else if (selectedLine != null && selectedRow != null) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (!(rotateAnimator == null || !rotateAnimator.isRunning())) {
                    rotateAnimator.end();
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                // Here the collapse starts from the name's current width rather than from
                // selectedLineWidth.
                collapseLine(selectedLine, selectedRow, tvName.getWidth());
                selectedLine = null;
                selectedRow = null;
                // no_voice makes getView show no selection even though voice_name still holds this
                // voice.
                prefs.put("no_voice", true);
            }
            prefs.commit();
        }

    }


}
