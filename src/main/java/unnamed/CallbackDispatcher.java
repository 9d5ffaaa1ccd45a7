/*
 * Finishes network requests and passes their outcome to listeners through the event center.
 * completeSuccess and completeError release the request's buffers and task, set its final state (6
 * or 7), and post event 120 or 121 carrying the listener. getInstance registers SuccessDispatcher
 * for 120 and ErrorDispatcher for 121, so callers invoke it before completing a request.
 */
package unnamed;

public class CallbackDispatcher {

	private Subscriber okHandler;
	private Subscriber errHandler;
	private static CallbackDispatcher instance = null;



	public CallbackDispatcher() {
		okHandler = new SuccessDispatcher(this);
		errHandler = new ErrorDispatcher(this);
	}


	public static CallbackDispatcher getInstance() {
		if (instance != null) {
			return instance;
		}

		instance = new CallbackDispatcher();
		instance.okHandler.register(120);
		instance.errHandler.register(121);
		return instance;
	}

	public static void completeSuccess(ObjectListener callback, NetRequest request) {
		if (request.task != null) {
			request.task.clearRequest();
			request.task = null;
		}

		request.sendBuffer = null;
		request.state = 6;
		// When the listener is absent or the request was cancelled, no event is posted, but the
		// request is still marked finished.
		if (callback == null || request.cancelled) {
			return;
		}

		Logger.info("mm.network.OnCallback", new StringBuffer("CMD End Ok, cmd=").append(request.cmd).append(" seq=").append(request.sequence).toString());
		callback.attachment = request;
		Message msg = new Message(120, callback);
		EventCenter.postEvent(msg);
	}

	public static void completeError(ObjectListener cb, NetRequest op) {
		op.sendBuffer = null;
		op.payload = null;
		op.state = 7;


		// A command 178 body must be a NewAuthRequest or this cast fails. A failed auth built with
		// scene 2, as buildAuthRequest builds it, only clears the requesting flag and keeps the
		// session key and account state.
		if ((op.cmd == 178) && (((NewAuthRequest) op.body).getOwner().getScene() == 2)) {
			NetGlobals.requesting = false;
			return;
		}
		
		if((op.cmd == 178)||(op.cmd == 32)){
			AccountMgr.setSessionKey((byte[]) null);
			NetGlobals.accountInfo.clear();
			NetGlobals.requesting = false;
		}
		

		if (cb == null) {
			return;
		}

		// A cancelled request is reported only if errorReported is set, which markAllCancelled
		// sets and the missing-uri cancel in NetConnector does not.
		if (op.cancelled) {
			if (!op.errorReported) {
				return;
			}
		}

		Logger.warn("mm.network.OnCallback", new StringBuffer("CMD End Err, cmd=").append(op.cmd).append(" seq=").append(op.sequence).toString());
		Message msg = new Message(121, cb);
		EventCenter.postEvent(msg);

		if (op.task != null) {
			op.task.clearRequest();
			op.task = null;
		}

	}
}
