package cn.briverio.apps.briverio.notification;

/**
 * This class represents a message received through a push intent. It is
 * passed to the user interface to display the message.
 * 
 * 
 */
public class IntentMessage {
	/**
	 * Every field is a string copied as received from the push payload, and sentTime is never
	 * parsed. With no setters, an instance never changes after construction.
	 */
	private String senderId, senderName, content, sentTime, avatar, mime;
	
	public IntentMessage(String senderId, String senderName, String content, String sentTime, String avatar, String mime) {
		this.senderId = senderId;
		this.senderName = senderName;
		this.content = content;
		this.sentTime = sentTime;
		this.avatar = avatar;
		this.mime = mime;
	}

	public String getAvatar() {
		return this.avatar;
	}
	
	public String getMime() {
		return this.mime;
	}
	
	public String getSenderId() {
		return this.senderId;
	}

	public String getSenderName() {
		return this.senderName;
	}

	public String getContent() {
		return this.content;
	}

	public String getSentTime() {
		return this.sentTime;
	}
}
