/*
 * Stand-in for the Weibo SDK's answer to a share (com.sina.weibo.sdk.api.share.BaseResponse): the
 * served Weibo SDK has another API.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	/** One of WBConstants.ErrorCode. */
	public int errCode;
}
