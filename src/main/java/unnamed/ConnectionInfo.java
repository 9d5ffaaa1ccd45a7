package unnamed;

/**
 * Op-log record: a contact's fields after a local change (blacklist, remark, delete); sync
 * command 2.
 */
public final class ConnectionInfo extends Payload {
	public ConnectionInfo(String userName, String nickName, String pyInitial, String quanPin,
			int sex, int fieldMask, int type, int imgFlag, String conRemark, String remarkPyShort,
			String remarkPyFull, int conType, String domainList, int chatroomNotify) {
		super(2, new Object[] { userName, nickName, pyInitial, quanPin, new Integer(sex),
				new Integer(fieldMask), new Integer(type), new Integer(imgFlag), conRemark,
				remarkPyShort, remarkPyFull, new Integer(conType), domainList,
				new Integer(chatroomNotify) });
	}
}
