/*
 * Shares a web page link, with title, description and thumbnail, to WeChat through its SDK, either
 * to a chat session or to Timeline. Each call creates an IWXAPI for the app id in AppConstants and
 * stores it in the static field. If WeChat is not installed, or Timeline is requested but
 * unsupported, a toast is shown and nothing is sent.
 */
package com.teldaro.virtualcall.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.CallUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareService {
    /**
     * Overwritten by every call to shareWebpage and isTimelineSupported; it holds only the most
     * recently created instance.
     */
    private static IWXAPI api ;

   public static void shareWebpage(Context context, String webUrl, String title,
                             String description , Bitmap bitmap, boolean isTimeline){

       api = WXAPIFactory.createWXAPI(context,AppConstants.wxAppId,true);
       if(!api.isWXAppInstalled()){
           Toast.makeText(context, R.string.setup_weixin,Toast.LENGTH_SHORT).show();
           return;
       }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is encoded before the scene is chosen, so this work is done even when the
        // Timeline check later cancels the share.
        byte[] thumbData = CallUtils.bitmapToBytes(bitmap, true);
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request carries the same transaction string, so this field cannot tell one share's
        // reply from another's.
        req.transaction = "wx_web_page";
        req.message = msg;
        if (isTimeline) {
            // isTimelineSupported creates another IWXAPI and replaces api, so sendReq below runs
            // on that newer instance.
            if(isTimelineSupported(context)){
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }else{
                Toast.makeText(context, R.string.no_weixin_timeline,Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }


    public static boolean isTimelineSupported(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConstants.wxAppId, true);
        int wxSdkVersion = api.getWXAppSupportAPI();
        // Timeline is allowed only when the API level reported by the installed WeChat is at or
        // above this threshold, compared as a signed int.
        return wxSdkVersion >= 0x21020001;
    }


}
