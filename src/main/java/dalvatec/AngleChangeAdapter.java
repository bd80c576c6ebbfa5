/*
 * Forwards every slider change event unchanged to the Controls instance given at construction,
 * through its angleChanged method.
 */
package dalvatec;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AngleChangeAdapter implements ChangeListener
{
	Controls adaptee;

	AngleChangeAdapter(Controls adaptee) 
	{
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) 
	{	
		adaptee.angleChanged(e);
	}
}
