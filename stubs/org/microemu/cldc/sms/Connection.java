/*
 * Stand-in for the phone's SMS service: MicroEmulator's handler for "sms://" URLs (it looks up
 * org.microemu.cldc.<scheme>.Connection). A sent text is appended as "address<TAB>text" to the
 * host file named by the system property "sms.outbox"; with the property unset, opening fails.
 * Emulator-side code, so Java SE.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		final String outbox = System.getProperty("sms.outbox");
		if (outbox == null) {
			throw new IOException("no SMS service");
		}
		final String address = name.substring(name.indexOf("//") + 2);
		return new MessageConnection() {
			public Message newMessage(String type) {
				if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException(type);
				return new TextMessage() {
					private String text;

					public String getAddress() {
						return address;
					}

					public void setPayloadText(String text) {
						this.text = text;
					}

					public String getPayloadText() {
						return text;
					}
				};
			}

			public void send(Message message) throws IOException {
				FileOutputStream out = new FileOutputStream(outbox, true);
				try {
					String text = ((TextMessage) message).getPayloadText();
					out.write((message.getAddress() + "\t" + text + "\n").getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}

			public void close() {
			}
		};
	}
}
