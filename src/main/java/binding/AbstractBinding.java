/*
 * Holds the AxisContext service taken from a host, checked against the type given at construction,
 * and a flag saying whether a binding is in place. detach drops both.
 */
package binding;

import app.util.DemoModeContent;
import chart.axis.AxisContext;
import component.ComponentHost;

public abstract class AbstractBinding implements Releasable {

	public final Class type;
	public AxisContext instance;
	public boolean attached;

	@Override
	public final boolean isAttached() {
		return attached;
	}

	@Override
	public final void attach(ComponentHost host) {
		AxisContext instance = (AxisContext) host.getService(AxisContext.class);
		// Only a host that returns a different instance rebinds and sets the flag; attaching again
		// with the same instance changes nothing.
		if (this.instance != instance) {
			this.instance = (AxisContext) DemoModeContent.castWithMessage(instance, type, "Expected instance of %s");
			this.attached = true;
		}
	}

	@Override
	public final void detach() {
		this.instance = null;
		this.attached = false;
	}

	public AbstractBinding(Class type) {
		this.type = type;
	}

}
