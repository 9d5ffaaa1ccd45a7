/*
 * Stand-in for JSR-120 Wireless Messaging (javax.wireless.messaging), which no registry serves.
 */
package javax.wireless.messaging;

public interface Message {
	String getAddress();
}
