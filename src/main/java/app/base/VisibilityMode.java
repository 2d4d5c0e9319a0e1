package app.base;

/**
 * Defines when a subview is visible or hidden.
 */
public enum VisibilityMode {
    /** view is never displayed */
    Never(0),
    /** view is always displayed */
    Always(1),
    /** view is displayed while the text is being edited */
    WhileEditing(2),
    /** view is hidden while the text is being edited */
    UnlessEditing(3);

    /**
     * Holds the code 0–3 declared with each constant.
     */
    public int value;

    VisibilityMode(int value) {
        this.value = Integer.MIN_VALUE;
        this.value = value;
    }
}
