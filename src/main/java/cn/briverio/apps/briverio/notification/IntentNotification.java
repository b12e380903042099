/*
 * Holds the identity, title, content and extra strings of a push notification; they are set once
 * in the constructor and exposed only through getters, with no validation or copying.
 */
package cn.briverio.apps.briverio.notification;

/**
 * This class represents a notification received through a push intent.
 * 
 * 
 */
public class IntentNotification {
	private String identity;
	private String title;
	private String content;
	private String extra;

	public IntentNotification(String identity, String title, String content,
			String extra) {
		this.identity = identity;
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	public String getIdentity() {
		return this.identity;
	}

	public String getTitle() {
		return this.title;
	}

	public String getContent() {
		return this.content;
	}

	public String getExtra() {
		return this.extra;
	}
}
