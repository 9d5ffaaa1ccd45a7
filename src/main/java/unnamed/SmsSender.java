/*
 * Sends one text message through the Wireless Messaging API on the thread that runs it, posts 264
 * with the text on success and 265 on any failure, and closes any opened connection in the finally
 * block.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {

    private TextMessage msg;
    private MessageConnection c = null;
    private final String num;
    private final String sms;

    SmsSender(String param1, String param2) {
        num = param1;
        sms = param2;
    }

    public final void run() {
        try {
            c = (MessageConnection) Connector.open("sms://" + num);
            msg = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(sms);
            c.send(msg);
            EventCenter.postEvent(264, sms);
        } catch (SecurityException e) {
            e.printStackTrace();
            EventCenter.postEvent(265);
            Logger.error("SendSms Err", "user canceled");
        } catch (InterruptedIOException ex) {
            EventCenter.postEvent(265);
            Logger.error("SendSms Err", "InterruptedIOException");
        } catch (IOException ex) {
            EventCenter.postEvent(265);
            Logger.error("SendSms Err", "IOException");
        } catch (IllegalArgumentException ex) {
            EventCenter.postEvent(265);
            Logger.error("SendSms Err", "IllegalArgumentException");
        } catch (Exception ex) {
            EventCenter.postEvent(265);
            Logger.error("SendSms Err", "Other err");
        } finally {    //close connection
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
