/*
 * Stand-in for JSR-75 PIM (javax.microedition.pim): a list of PIM items.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
	Enumeration items() throws PIMException;

	boolean isSupportedField(int field);

	void close() throws PIMException;
}
