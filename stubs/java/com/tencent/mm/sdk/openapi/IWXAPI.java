/*
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI): the served WeChat SDK
 * lives in another package. WXAPIFactory.createWXAPI makes one.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	/** Keeps the app id that the requests carry. */
	public boolean registerApp(String appId);

	/** Hands the request on to the WeChat app; false when that app isn't there. */
	public boolean sendReq(SendMessageToWX.Req req);
}
