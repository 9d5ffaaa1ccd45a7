/*
 * Stand-in for MMAPI's RecordControl (JSR-135), absent from microemu-midp: the type CommRecorder uses,
 * handed out by the Manager stand-in's "capture://audio" player.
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
