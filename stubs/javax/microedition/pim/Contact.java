/*
 * Stand-in for JSR-75 PIM (javax.microedition.pim): one contact (field ids as in JSR-75).
 */
package javax.microedition.pim;

public interface Contact {
	int FORMATTED_NAME = 105;
	int NAME = 106;
	int TEL = 115;

	String getString(int field, int index);

	String[] getStringArray(int field, int index);

	int countValues(int field);
}
