/*
 * Carries an event code (default -1), two payloads and an optional Subscriber task. dispatch
 * forwards the code and both payloads to EventCenter.sendEvent.
 */
package unnamed;

public class Message 
{
	public int what = -1;
	public Object result;
	public Object extra;
	public Subscriber task;
    
	public Message() {
	}
	
	public Message(int what) {
		this.what = what;
	}
	
	public Message(int what, Object obj) {
		this.what = what;
		this.result = obj;
	}
	
	public Message(int what, Object object, Object object2) {
		this.what = what;
		this.result = object;
		this.extra = object2;
	}
	
	public final void dispatch() {
		EventCenter.sendEvent(what, result, extra);
	}
}
