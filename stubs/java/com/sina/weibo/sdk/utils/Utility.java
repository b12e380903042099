/*
 * Stand-in for the Weibo SDK's utilities (com.sina.weibo.sdk.utils.Utility): the served Weibo SDK
 * has another API.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
