// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which can't be had: a shared image.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
}
