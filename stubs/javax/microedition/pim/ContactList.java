/*
 * Stand-in for JSR-75 PIM (javax.microedition.pim): a list of contacts.
 */
package javax.microedition.pim;

public interface ContactList extends PIMList {
}
