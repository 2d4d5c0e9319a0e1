package app.state;

/**
 * The state with no super state: AbsSavedState.EMPTY.
 */
public final class EmptySavedState extends AbsSavedState {
    public EmptySavedState() {
        super();
    }
}
