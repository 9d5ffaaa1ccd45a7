package unnamed;

/** Equality of two objects either of which may be null. */
public final class ObjectUtil {

	public static boolean areEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
