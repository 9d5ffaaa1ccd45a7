package unnamed;

/**
 * Op-log record: the account deleted the message with this server id; sync command 8.
 */
public final class TitledSize extends Payload {
	public TitledSize(String account, int svrMsgId) {
		super(8, new Object[] { account, new Integer(svrMsgId) });
	}
}
