/*
 * Stand-in for the Weibo SDK's handler of Weibo's answers (com.sina.weibo.sdk.api.share.
 * IWeiboHandler): the served Weibo SDK has another API.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	public interface Response {
		public void onResponse(BaseResponse response);
	}
}
