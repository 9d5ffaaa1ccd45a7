/*
 * Stand-in for MMAPI's VideoControl (JSR-135), absent from microemu-midp. MicroEmulator offers no
 * camera player, so getControl never hands one out; this is the type CameraView uses.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
	byte[] getSnapshot(String imageType) throws MediaException;
}
