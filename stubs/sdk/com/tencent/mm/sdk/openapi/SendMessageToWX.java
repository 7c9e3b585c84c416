// Stand-in for the WeChat SDK's SendMessageToWX (its request).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
