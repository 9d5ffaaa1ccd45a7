/*
 * Stand-in for the Series 40 local message protocol (com.nokia.mid.s40.io): one received message.
 */
package com.nokia.mid.s40.io;

public interface LocalMessageProtocolMessage {
	byte[] getData();

	int getLength();
}
