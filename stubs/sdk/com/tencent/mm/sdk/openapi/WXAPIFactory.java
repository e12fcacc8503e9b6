// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): WeChat counts as installed only with system property wx.installed=true; sent requests are kept (lastReq()).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static SendMessageToWX.Req lastReq;

    public static SendMessageToWX.Req lastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return Boolean.getBoolean("wx.installed");
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return Boolean.getBoolean("wx.installed");
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return true;
            }
        };
    }
}
