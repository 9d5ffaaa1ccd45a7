/*
 * Stand-in for MMAPI's VideoControl (JSR-135), absent from microemu-midp: the type CameraView uses,
 * handed out by the Manager stand-in's "capture://image" player.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
	byte[] getSnapshot(String imageType) throws MediaException;
}
