/*
 * Stand-in for the Weibo SDK's text part of a share (com.sina.weibo.sdk.api.TextObject): the
 * served Weibo SDK has another API.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
