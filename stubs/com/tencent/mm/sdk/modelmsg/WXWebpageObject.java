// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which can't be had: a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
