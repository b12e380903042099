/*
 * Stand-in for the WeChat SDK's send request (com.tencent.mm.sdk.modelmsg.SendMessageToWX): the
 * served WeChat SDK lives in another package.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	public static class Req {
		/** Shares to the Moments timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
