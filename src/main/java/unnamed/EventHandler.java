package unnamed;

/**
 * 消息处理者
 * 
 */
public interface EventHandler
{
	/**
	 * 消息处理函数
	 * 
	 * @param eventId
	 *            事件ID
	 * @param result
	 *            事件参数
	 * @param extra
	 *            事件参数
	 */
	public void onEvent(final int eventId, final Object result,
			final Object extra);
}
