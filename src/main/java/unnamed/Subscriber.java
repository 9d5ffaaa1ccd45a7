package unnamed;

import java.util.Hashtable;

/**
 * Base class for one-event listeners. Each instance is registered under at most one event id at a
 * time, through its own SubscriberDispatcher kept in a static registry keyed by the instance.
 * Subclasses override one or both handle methods, whose default bodies do nothing.
 */
public abstract class Subscriber
{
	private int registeredId;
	private static final Hashtable registry = new Hashtable();


	public Subscriber()
	{
		// Integer.MIN_VALUE means not registered.
		this.registeredId = Integer.MIN_VALUE;
	}


	public final Subscriber register(int eventId)
	{
		if (this.registeredId == eventId)
		{
			return this;
		}
		// Registering under a new id first removes the old registration, so an instance never
		// listens to two ids at once.
		if (this.registeredId != Integer.MIN_VALUE)
		{
			unregister();
		}
	
		SubscriberDispatcher dispatcher = null;
		synchronized (registry)
		{
			if (registry.containsKey(this))
			{
				return this;
			}
			this.registeredId = eventId;
	
			dispatcher = new SubscriberDispatcher(this, this);
			registry.put(this, dispatcher);
		}
	
		// Added to EventCenter outside the registry lock; EventCenter takes its own lock.
		EventCenter.regEventHandler(eventId, dispatcher);
		return this;
	}


	private Subscriber unregister()
	{
		SubscriberDispatcher dispatcher = null;
		synchronized (registry)
		{
			if (!registry.containsKey(this))
			{
				return this;
			}
	
			dispatcher = (SubscriberDispatcher)registry.get(this);
			if (dispatcher == null)
			{
				return this;
			}
	
			registry.remove(this);
		}
	
		// registeredId keeps the old value after this; register overwrites it with the next id.
		EventCenter.unregEventHandler(this.registeredId, dispatcher);
		
		return this;
	}


	public void handle(Object result)
	{
	}


	public void handle(Object result, Object result2)
	{
	}

}
