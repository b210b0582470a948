/*
 * Long-press handler for the about screen that copies a fixed feedback address to the system
 * clipboard and confirms with a short toast.
 */
package com.teldaro.virtualcall.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class EmailCopyListener implements View.OnLongClickListener {
    final AboutActivity aboutActivity;

    EmailCopyListener(AboutActivity activity) {
        this.aboutActivity = activity;
    }

    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) this.aboutActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("feedback@mail.example");
        Toast.makeText(this.aboutActivity.context, "已复制到剪贴版", Toast.LENGTH_SHORT).show();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
