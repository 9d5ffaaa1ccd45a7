/*
 * Stand-in for the toolkit's HTML link callback (LWUIT HTMLCallback, link part), named LinkListener.
 */
package unnamed;

public interface LinkListener {

	boolean onLinkClicked(String url);

	boolean onLinkLongPressed(String url);
}
