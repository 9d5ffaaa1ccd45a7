/*
 * Base class for gesture callbacks tied to one Component. bind stores the component in a weak
 * reference and adds the handler to the device's native canvas only when that canvas is of the b
 * type; unbind removes it and drops the reference. Subclasses implement onGesture and use
 * getTarget to reach the component.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Displayable;

public abstract class GestureHandler
{
	/**
	 * Weak, so a bound handler does not keep its component from being garbage collected; get then
	 * returns null.
	 */
	private WeakReference targetRef;
	private int type;
	
	
	public GestureHandler()
	{
		// The no-argument constructor uses the fixed type value 0xc07f; the other constructor
		// takes any value.
		this.type = 0xc07f;
	}
	
	
	public GestureHandler(int type)
	{
		this.type = type;
	}
	
	
	public final int getType()
	{
		return this.type;
	}
	
	
	public static void bind(Component target, GestureHandler gestureHandler)
	{
		gestureHandler.targetRef = new WeakReference(target);
		Displayable screen = Device.getInstance().getNativeCanvas();
		// On any other canvas type nothing is registered and no gestures are delivered, though the
		// target is still stored.
		if (screen instanceof com.sun.lwuit.impl.s40.b)
		{
			((com.sun.lwuit.impl.s40.b)screen).addGestureHandler(gestureHandler);
		}
		
	}
	
	
	public static void unbind(GestureHandler gestureHandler)
	{
		Displayable screen = Device.getInstance().getNativeCanvas();
		if (screen instanceof com.sun.lwuit.impl.s40.b)
		{
			((com.sun.lwuit.impl.s40.b)screen).removeGestureHandler(gestureHandler);
		}
		
		gestureHandler.targetRef = null;
	}
	
	
	public final Component getTarget()
	{
		return (Component)this.targetRef.get();
	}
	
	
	public abstract void onGesture(GestureEvent event);
}
