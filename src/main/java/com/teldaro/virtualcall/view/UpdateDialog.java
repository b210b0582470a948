/*
 * Shows a centred, focusable popup straight from the constructor and hands this dialog to the
 * click listeners of its OK and cancel buttons. saveFile and openFile are there for those
 * listeners: the bytes go to VirtualCall/VirtualCall.apk on external storage, and an ACTION_VIEW
 * intent with the APK MIME type opens that file.
 */
package com.teldaro.virtualcall.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teldaro.virtualcall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Offers a new version: OK downloads the APK (DownloadTask), saves and opens it; cancel closes.
 */
public class UpdateDialog extends PopupWindow {
    final String downloadUrl;
    final Context context;
    final int iconResId = R.drawable.ic_launcher;

    public UpdateDialog(Context context, View parent, String downloadUrl) {
        super(View.inflate(context, R.layout.alert_popupwindows, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.downloadUrl = downloadUrl;
        getContentView().findViewById(R.id.alert_ok).setOnClickListener(new SubmitClickListener(this));
        getContentView().findViewById(R.id.alert_cancel).setOnClickListener(new CancelClickListener(this));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    File saveFile(byte[] data) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "VirtualCall");
        // mkdirs does nothing when the folder exists; if it cannot be made, the FileOutputStream
        // below throws.
        dir.mkdirs();
        // Every download uses the same name, so it overwrites the previous file.
        File file = new File(dir, "VirtualCall.apk");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }

    void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
