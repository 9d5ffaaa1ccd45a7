/*
 * Adapts a Subscriber to EventHandler for EventCenter; the owner argument is not stored. Each
 * event calls handle(result) and then handle(result, result2), so a subclass may override either
 * form.
 */
package unnamed;

final class SubscriberDispatcher implements EventHandler
{
	private Subscriber subscriber;


	public SubscriberDispatcher(Subscriber owner, Subscriber subscriber)
	{
		this.subscriber = subscriber;
	}
	

	public final void onEvent(int what, Object result, Object result2)
	{
		this.subscriber.handle(result);
		this.subscriber.handle(result, result2);
	}

}
