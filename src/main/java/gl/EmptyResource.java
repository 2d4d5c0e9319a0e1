/*
 * A Component with nothing to release: dispose is a no-op.
 */
package gl;

import core.Component;

public final class EmptyResource extends Component {
	@Override
	public final void dispose() {
	}
}
