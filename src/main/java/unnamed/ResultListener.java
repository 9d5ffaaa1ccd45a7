package unnamed;

/**
 * Single-method callback taking a TextInput and an int result.
 */
public interface ResultListener {

	public abstract void onResult(TextInput textinput, int result);

}
