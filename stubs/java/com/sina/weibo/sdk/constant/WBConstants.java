/*
 * Stand-in for the Weibo SDK's constants (com.sina.weibo.sdk.constant.WBConstants): the served
 * Weibo SDK has another API.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {
	public static class ErrorCode {
		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;
	}

	/** The extra of Weibo's answer that holds its ErrorCode. */
	public static class Response {
		public static final String ERRCODE = "weibo_response_errcode";
	}
}
