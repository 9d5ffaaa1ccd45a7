/*
 * Start and stop callbacks for a component's lifecycle.
 */
package unnamed;

/**
 * 组件生命周期回调
 * 
 */
public interface Lifecycle
{
	public void start();
	
	public void stop();
}
