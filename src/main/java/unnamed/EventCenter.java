/*
 * A static event hub: handlers register per event id in handlerTable, and postEvent queues a
 * Message that runs later on the device's main thread. The first event queued into an empty
 * pendingEvents schedules this singleton's run; run then takes all pending events at once and
 * calls each one's handlers in order. sendEvent instead calls the handlers at once when already on
 * the main thread, or posts them as a BatchEvent. Handlers are always called on a copy of their
 * list, outside the handlerTable lock, so they may register, unregister or post while being
 * called.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 一个消息响应机制，你可以post消息到该消息中心，同时消息中心消息回调 主要用于异步的事件驱动
 */
public final class EventCenter implements Runnable {

	private static EventCenter instance = new EventCenter();

	private static final Vector pendingEvents = new Vector(20, 20);
	private static final Vector dispatchingEvents = new Vector(20, 20);

	private static final Vector handlersBatch = new Vector(20, 20);

	private static final Hashtable handlerTable = new Hashtable();

	/**
	 * 发送消息，异步分发消息
	 * 
	 * 用于异步的事件驱动
	 */
	public static int postEvent(final int eventId) {
		return postEvent(eventId, null, null);
	}

	public static int postEvent(final int eventId, final int result) {
		return postEvent(eventId, new Integer(result), null);
	}

	public static int postEvent(final int eventId, final Object result) {
		return postEvent(eventId, result, null);
	}

	/**
	 * 异步发送消息
	 * 
	 * @param eventId
	 *            消息ID
	 * @param result
	 *            消息传递参数
	 * @param result2
	 *            消息传递参数
	 * @return 没有处理者时返回-1
	 */
	public static int postEvent(final int eventId, final Object result,
			final Object result2) {
		// Returns -1 without queuing only when the id was never registered; an id whose handlers
		// were all removed still has an empty list, so its event is queued and then skipped in
		// run.
		synchronized (handlerTable) {
			if (!handlerTable.containsKey(new Integer(eventId))) {
				return -1;
			}
		}
		return EventCenter.postEvent(new Message(eventId, result, result2));

	}

	/**
	 * 消息对象抛到消息队列当中，异步处理
	 */
	public static int postEvent(final Message event) {
		synchronized (pendingEvents) {

			pendingEvents.addElement(event);

			// Only the first event into an empty queue schedules a run; later events join that
			// run, and run empties the queue so the next post schedules a new one.
			if (pendingEvents.size() == 1) {

				Device.getInstance().post(EventCenter.instance);
			}

			if (true) {
				final StringBuffer buf = new StringBuffer("-postEvent=");
				buf.append(event.what);
				buf.toString();
			}
		}
		return 0;
	}

	/**
	 * 从当前线程，同步向事件处理者们发送事件
	 * 
	 * @param eventId
	 *            事件ID
	 * @param result
	 *            事件附带参数
	 * @param result2
	 * @return 返回0成功，-1失败
	 */
	public static int sendEvent(final int eventId, final Object result,
			final Object result2) {
		// 查找哪些事件处理者对该事件感兴趣
		BatchEvent batchEvent = null;

		synchronized (handlerTable) {
			if (!handlerTable.containsKey(new Integer(eventId))) {
				return -1;
			}

			// The handler list is copied into the BatchEvent while the lock is held.
			batchEvent = new BatchEvent(eventId, result, result2,
					(Vector) handlerTable.get(new Integer(eventId)));
		}

		// 同步调用它们
		if (Device.getInstance().isOnMainThread()) {
			batchEvent.run();
		} else {
			Device.getInstance().postBatch(batchEvent);
		}
		return 0;
	}

	/**
	 * 在主线程中执行一个任务(Device MainThread)
	 * 
	 * @param task
	 * @return 任务为空时返回0，否则返回1
	 */
	public static int postTask(final Runnable task) {
		if (null == task) {
			return 0;
		}
		Device.getInstance().post(task);
		return 1;
	}

	/**
	 * 注册消息处理者
	 */
	public static int regEventHandler(final int eventId,
			final EventHandler handler) {
		// 将事件处理这添加到对事件感兴趣的序列里去
		synchronized (handlerTable) {
			final Integer eventKey = new Integer(eventId);

			// The first handler for an id creates its list; a handler already in the list is not
			// added twice. The method always returns 0.
			if (!handlerTable.containsKey(eventKey)) {
				final Vector handlers = new Vector();
				handlers.addElement(handler);
				handlerTable.put(eventKey, handlers);

				return 0;
			}

			final Vector handlers = (Vector) handlerTable.get(eventKey);
			if (!handlers.contains(handler)) {
				handlers.addElement(handler);
			}
		}

		return 0;
	}

	/**
	 * 删除某个消息处理者
	 */
	public static final void unregEventHandler(final int eventId,
			final EventHandler handler) {
		synchronized (handlerTable) {
			final Integer eventKey = new Integer(eventId);

			final Vector handlers = (Vector) handlerTable.get(eventKey);

			if (null == handlers) {
				return;
			}

			if (handlers.size() <= 0) {
				return;
			}

			// Removes only the first matching entry; the list and its key stay in the table even
			// when empty.
			final int index = handlers.indexOf((Object) handler);

			if (index < 0) {
				return;
			}

			handlers.removeElementAt(index);
		}
	}

	public final void run() {
		// 提取等待的事件
		synchronized (pendingEvents) {
			// Events are moved out under the pendingEvents lock, so events posted while handlers
			// run go into a fresh queue.
			AppUtils.copyVector(dispatchingEvents, pendingEvents);
			pendingEvents.removeAllElements();
		}

		// 同步派发事件
		final Enumeration p = dispatchingEvents.elements();
		while (p.hasMoreElements()) {
			final Message message = (Message) p.nextElement();
			if (null == message) {
				continue;
			}

			if (null != message.task) {
				// A message's own task, if it has one, runs first, even when no handler is
				// registered for its id.
				message.task.handle(message.result);
			}

			synchronized (handlerTable) {
				final Vector handlers = (Vector) handlerTable.get(new Integer(
						message.what));
				// 暂无处理者
				if (null == handlers || handlers.size() <= 0) {
					continue;
				}
				// The handlers are copied under the lock and called outside it, so a handler can
				// change the registrations without disturbing this loop.
				AppUtils.copyVector(handlersBatch, handlers);
			}

			final Enumeration handlerIterator = handlersBatch.elements();
			while (handlerIterator.hasMoreElements()) {
				final EventHandler handler = (EventHandler) handlerIterator
						.nextElement();

				if (handler == null) {
					continue;
				}

				Logger.debug("EventCenter", "onEventProc eventid=" + message.what);
				handler.onEvent(message.what, message.result,
						message.extra);
			}
		}
	}
}
