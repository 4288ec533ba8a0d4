// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which can't be had: receiver of WeChat's answers.
package com.tencent.mm.sdk.openapi;

/**
 * Lacks the SDK's onReq and onResp.
 */
public interface IWXAPIEventHandler {
}
