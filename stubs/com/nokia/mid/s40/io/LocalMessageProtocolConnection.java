/*
 * Stand-in for the Series 40 local message protocol (com.nokia.mid.s40.io): a "localmsg://"
 * connection to a platform service. The emulator has no such service, so Connector.open of a
 * localmsg URL fails and the caller reports Wi-Fi off.
 */
package com.nokia.mid.s40.io;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface LocalMessageProtocolConnection extends Connection {
	void send(byte[] data, int offset, int length) throws IOException;

	LocalMessageProtocolMessage newMessage(byte[] data);

	void receive(LocalMessageProtocolMessage message) throws IOException;
}
