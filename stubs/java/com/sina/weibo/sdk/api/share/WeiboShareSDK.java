/*
 * Stand-in for the Weibo SDK's factory and share API (com.sina.weibo.sdk.api.share.WeiboShareSDK):
 * the served Weibo SDK has another API. A share is handed to the Weibo app (package
 * com.sina.weibo) as an intent that carries the message's fields; Weibo answers with an intent
 * that carries WBConstants.Response.ERRCODE.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			private String registered;

			@Override
			public boolean registerApp() {
				registered = appKey;
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				WeiboMultiMessage message = request.multiMessage;
				Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
						.putExtra("app_key", registered)
						.putExtra("caller", context.getPackageName())
						.putExtra("transaction", request.transaction);
				if (message.textObject != null)
					intent.putExtra("text", message.textObject.text);
				if (message.imageObject != null)
					intent.putExtra("image", message.imageObject.imageData);
				if (message.mediaObject != null)
					intent.putExtra("webpage_identify", message.mediaObject.identify)
							.putExtra("webpage_title", message.mediaObject.title)
							.putExtra("webpage_description", message.mediaObject.description)
							.putExtra("webpage_url", message.mediaObject.actionUrl)
							.putExtra("webpage_default_text", message.mediaObject.defaultText)
							.putExtra("webpage_thumb", message.mediaObject.thumbData);
				try {
					activity.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(WBConstants.Response.ERRCODE))
					return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
