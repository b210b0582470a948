/*
 * Scroll listener that rebinds the script rows on every scroll callback, so ScriptListAdapter
 * recomputes colors from the new positions.
 */
package com.teldaro.virtualcall.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class VoiceListScrollListener implements OnScrollListener {
	final OtherVoiceActivity activity;

	VoiceListScrollListener(OtherVoiceActivity a) {
		activity = a;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		activity.scriptAdapter.notifyDataSetChanged();
		// After a script loads, the list is nudged one pixel once and the flag is cleared.
		if (activity.scriptLoaded) {
			activity.scriptListView.smoothScrollBy(1, 1);
			activity.scriptLoaded = activity.scriptLoaded ? false : true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
