/*
 * Callback interface that receives a single int through accept.
 */
package unnamed;

public interface IntCallback {
    public void accept(int type);
}
