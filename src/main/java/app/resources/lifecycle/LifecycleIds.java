/*
 * Holds a single int view id constant, inlined into callers by Java.
 */
package app.resources.lifecycle;

public final class LifecycleIds {
    public static final int view_tree_view_model_store_owner = 2131298543;

}
