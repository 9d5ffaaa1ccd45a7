package unnamed;

/**
 * Op-log record: function switch funcId turned on (1) or off (2); sync command 23.
 */
public final class ForegroundForm extends Payload {
	public ForegroundForm(int funcId, int value) {
		super(23, new Object[] { new Integer(funcId), new Integer(value) });
	}
}
