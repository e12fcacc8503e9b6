// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the send-message request.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
