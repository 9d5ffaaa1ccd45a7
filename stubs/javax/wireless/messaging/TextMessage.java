/*
 * Stand-in for JSR-120 Wireless Messaging (javax.wireless.messaging): a text message.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);

	String getPayloadText();
}
