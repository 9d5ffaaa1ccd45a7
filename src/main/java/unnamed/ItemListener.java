/*
 * Callback that the text items use to report their changed text.
 */
package unnamed;

public interface ItemListener {
    void onItemChanged(TextItem arg1);
}
