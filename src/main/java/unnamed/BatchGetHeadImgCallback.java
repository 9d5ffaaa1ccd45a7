/*
 * Handles the reply to a batch avatar request: it parses the stored reply bytes, saves each
 * returned image under its user name and reports the collected names to the scene's callback. It
 * reads the scene's request and its pending-user Vector through static accessors, and that Vector
 * is shared with whoever created the scene.
 */
package unnamed;

import java.util.Vector;

final class BatchGetHeadImgCallback extends ObjectListener {
	private static final String TAG = "mm.business.NetSceneBatchGetHeadImg";
	private final NetSceneBatchGetHeadImg scene;

	BatchGetHeadImgCallback(final NetSceneBatchGetHeadImg scene) {
		this.scene = scene;
	}

	public void onUpdate(final Object obj) {
		Logger.info(TAG, "batchgetHeadImg onSuccess! seqId:" + NetSceneBatchGetHeadImg.getRequest(scene).sequence);
		SearchResult syncRequest = null;
		try {
			if (NetSceneBatchGetHeadImg.getRequest(scene).payload == null) {
				scene.callback.onClose(obj);
				return;
			}
			syncRequest = SearchResult.parseFrom(NetSceneBatchGetHeadImg.getRequest(scene).payload);
			// Clearing the payload after a good parse drops the reply bytes. A parse failure
			// leaves them in place and stops at the null check below, with no callback called.
			NetSceneBatchGetHeadImg.getRequest(scene).payload = null;
			Logger.debug(TAG, syncRequest);
		} catch (Exception e) {
			Logger.error(TAG, "parseFrom err: " + e.toString());
		}
		
		if (syncRequest == null) {
			return;
		}

		LinkedList l;
		if ((l = syncRequest.getResults()) != null) {
			Logger.info(TAG, "response userHeadImg size:" + l.size());
			// 保存图片
			Vector avatarsV = collectAvatars(l);

			// doScene empties the Vector when it sends, so any name here was added after that send
			// and is still unanswered. This batch goes out with onOpen and another round is sent;
			// only a round that leaves the Vector empty ends with onUpdate.
			if (NetSceneBatchGetHeadImg.getPendingUsers(scene).size() > 0) {
				scene.callback.onOpen(avatarsV);
				scene.doScene();
			} else {
				scene.callback.onUpdate(avatarsV);
			}
		}
	}

	public void onClose(final Object obj) {
		Logger.info(TAG, "onError!");
		scene.callback.onClose(obj);
	}

	private Vector collectAvatars(final LinkedList l) {
		final Vector ret = new Vector();
		for (int i = 0; i < l.size(); i++) {
			DataPair pair = (DataPair) l.get(i);
			if (pair.getSecond() != null) {
				if (pair.getSecond().getName() != null) {
					// The name is added before the save is tried, so a name whose image fails to
					// save is still reported.
					ret.addElement(pair.getSecond().getName());
					NetSceneBatchGetHeadImg.getPendingUsers(scene).removeElement(pair.getSecond().getName());
					try {
						AccountPaths.getInstance().getContactStorage()
								.saveUserImg(pair.getSecond().getName(), pair.getFirst().getSecond().getHeader());
					} catch (Exception e) {
						Logger.errorWithCause("mm.business.NetSceneBatchGetHeadImg", "failed to get avatar", e);
					}
				}
			}

		}
		Logger.reset();
		return ret;

	}
}
