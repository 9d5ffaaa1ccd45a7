/*
 * Stand-in for MMAPI's RecordControl (JSR-135), absent from microemu-midp. MicroEmulator offers no
 * capture player, so getControl never hands one out; this is the type CommRecorder uses.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {
	void setRecordStream(OutputStream stream);

	void startRecord();

	void stopRecord();

	void commit() throws IOException;

	void reset() throws IOException;
}
