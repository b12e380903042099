package cn.briverio.apps.briverio.notification;

/**
 * This is the base interface which transport IntentMessage objects to the
 * user interface.
 * 
 * 
 */
public interface MessageOutputInterface {
	/**
	 * Called by the push receiver once for each fully parsed message.
	 */
	public void Write(IntentMessage message);
}
