/*
 * Empty interface: implementing it adds only the Marker type.
 */
package unnamed;

public interface Marker 
{

}
