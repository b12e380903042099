/*
 * Stand-in for the WeChat SDK's factory and API (com.tencent.mm.sdk.openapi.WXAPIFactory): the
 * served WeChat SDK lives in another package. A request is handed to the WeChat app (package
 * com.tencent.mm) as an intent that carries the message's fields.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_SEND = "com.tencent.mm.sdk.action.SEND";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage message = req.message;
				Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("app_id", registered)
						.putExtra("caller", context.getPackageName())
						.putExtra("transaction", req.transaction)
						.putExtra("scene", req.scene)
						.putExtra("title", message.title)
						.putExtra("thumb", message.thumbData);
				if (message.mediaObject != null)
					intent.putExtra("webpage_url", message.mediaObject.webpageUrl);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
