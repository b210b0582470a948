/*
 * Shows itself from the constructor, so creating one is enough to display it. A click on either
 * button posts one empty message to the given handler and closes the popup.
 */
package com.teldaro.virtualcall.view;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teldaro.virtualcall.R;

/**
 * Bottom popup with the share targets: the chat button sends message 101, the Moments button 100.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {
    private final Handler handler;

    public ShareDialog(Activity activity, View parent, Handler handler) {
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // open.
        super(View.inflate(activity, R.layout.share_popupwindow, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.handler = handler;
        getContentView().findViewById(R.id.wechat_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.moment_btn).setOnClickListener(this);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than moment_btn, which means the chat button, yields 101.
        handler.sendEmptyMessage(v.getId() == R.id.moment_btn ? 100 : 101);
        dismiss();
    }
}
