/*
 * Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk.api.share.IWeiboShareAPI): the
 * served Weibo SDK has another API. WeiboShareSDK.createWeiboAPI makes one.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	/** Keeps the app key that the requests carry. */
	public boolean registerApp();

	/** Hands the request on to the Weibo app; false when that app isn't there. */
	public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	/** Reads Weibo's answer from the intent and gives it to handler; false when it has none. */
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
