/*
 * Empty final class; its only content is the Marker type.
 */
package unnamed;

public final class MarkerImplB implements Marker
{
}
