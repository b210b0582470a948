/*
 * List adapter that lays out script lines so they can scroll through the middle of the list and
 * fade by position. Each bind pads the first item's top and the last item's bottom with half the
 * list height so the ends can reach the center. It uses 3 dp gaps elsewhere, shows the voice icon
 * on every fourth line, and picks icon and text color from where the text sits in the window
 * relative to the list height.
 */
package com.teldaro.virtualcall.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.adapter.BaseListAdapter;
import com.teldaro.virtualcall.adapter.ViewHolder;
import com.teldaro.virtualcall.util.DisplayUtils;

import java.util.List;

class ScriptListAdapter extends BaseListAdapter {
	final OtherVoiceActivity activity;

	ScriptListAdapter(OtherVoiceActivity a, Context context, List<?> data,
			int itemLayoutResId) {
		super(context, data, itemLayoutResId);
		activity = a;
	}

	@Override
	public void bindView(ViewHolder holder, Object model, int position) {
		bindScriptLine(holder, (String) model, position);
	}

	public void bindScriptLine(ViewHolder holder, String item, int position) {
		int[] location = new int[2];
		int height = activity.scriptListView.getHeight();
		ImageView image = (ImageView) holder.findView(R.id.image);
		TextView text = (TextView) holder.findView(R.id.text);
		if (position == 0) {
			((LinearLayout.LayoutParams) text.getLayoutParams()).topMargin = activity.scriptListView
					.getHeight() / 2;
			text.requestLayout();
			((LinearLayout.LayoutParams) image.getLayoutParams()).topMargin = activity.scriptListView
					.getHeight() / 2;
			image.requestLayout();
		} else {
			((LinearLayout.LayoutParams) text.getLayoutParams()).topMargin = DisplayUtils
					.dpToPx(3);
			text.requestLayout();
			((LinearLayout.LayoutParams) image.getLayoutParams()).topMargin = DisplayUtils
					.dpToPx(3);
			image.requestLayout();
		}
		// A list of one item gets both the half-height top and bottom margins.
		if (position == activity.scriptLines.size() - 1) {
			((LinearLayout.LayoutParams) text.getLayoutParams()).bottomMargin = activity.scriptListView
					.getHeight() / 2;
			text.requestLayout();
			((LinearLayout.LayoutParams) image.getLayoutParams()).bottomMargin = activity.scriptListView
					.getHeight() / 2;
			image.requestLayout();
		} else {
			((LinearLayout.LayoutParams) text.getLayoutParams()).bottomMargin = DisplayUtils
					.dpToPx(3);
			text.requestLayout();
			((LinearLayout.LayoutParams) image.getLayoutParams()).bottomMargin = DisplayUtils
					.dpToPx(3);
			image.requestLayout();
		}
		// The icon shows only at positions 0, 4, 8 and so on.
		if (position % 4 == 0) {
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		// Even positions after the first get a 20 dp top gap; this runs after the 3 dp margin
		// above and overrides it.
		if (position % 2 == 0 && position != 0) {
			((LinearLayout.LayoutParams) text.getLayoutParams()).topMargin = DisplayUtils
					.dpToPx(20);
			text.requestLayout();
		}
		// The window y is compared with the list height: 20% to 80% is full white, under 10% or
		// over 90% is 20%, and the rest is 50%; e.g. height 1000 and y 150 gives 50%.
		text.getLocationInWindow(location);
		if (location[1] > height * 0.2f && location[1] < height * 0.8f) {
			image.setImageResource(R.drawable.audio_voice);
			text.setTextColor(this.activity.getResources().getColor(
					R.color.white));
		} else if (location[1] < height * 0.1f || location[1] > height * 0.9f) {
			image.setImageResource(R.drawable.audio_voice_20);
			text.setTextColor(this.activity.getResources().getColor(
					R.color.white20));
		} else {
			image.setImageResource(R.drawable.audio_voice_50);
			text.setTextColor(this.activity.getResources().getColor(
					R.color.white50));
		}
		text.setText(item);
	}
}
