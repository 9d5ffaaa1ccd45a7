package unnamed;

/**
 * Op-log record: the own profile's fields; flags says which changed (2 nickname, 128 the
 * alias/region group); sync command 1.
 */
public final class Detail extends Payload {
	public Detail(int flags, String userName, String nickName, int i1, String s1, String s2,
			String s3, int i2, int i3, int i4, String s4, String s5, String s6, String s7) {
		super(1, new Object[] { new Integer(flags), userName, nickName, new Integer(i1), s1, s2, s3,
				new Integer(i2), new Integer(i3), new Integer(i4), s4, s5, s6, s7 });
	}
}
