// Stand-in for WeChat's open SDK: answers from the PackageManager's record of WeChat's package
// and hands a share to that package as an Intent carrying the message.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Unlike WeChat's SDK, registerApp here registers nothing and only reports whether WeChat is
 * installed, and the appId and checkSignature arguments are ignored.
 */
public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String SDK_VERSION_KEY = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private ApplicationInfo wechat() {
                try {
                    return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            public int getWXAppSupportAPI() {
                ApplicationInfo info = wechat();
                return info == null || info.metaData == null ? 0 : info.metaData.getInt(SDK_VERSION_KEY, 0);
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                WXWebpageObject page = req.message.mediaObject;
                // WeChat's SDK hands the request to WeChat through its own messaging, whereas this
                // stub starts a plain text share Intent.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, page.webpageUrl);
                intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
                intent.putExtra("description", req.message.description);
                intent.putExtra("thumbData", req.message.thumbData);
                intent.putExtra("transaction", req.transaction);
                intent.putExtra("scene", req.scene);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
