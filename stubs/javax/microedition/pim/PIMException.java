/*
 * Stand-in for JSR-75 PIM (javax.microedition.pim), which no registry serves: the failure type.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
	public PIMException(String message) {
		super(message);
	}
}
