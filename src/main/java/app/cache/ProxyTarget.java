package app.cache;

import android.view.View;

import app.visuals.Invalidator;
import core.ValueListener;
import core.VisibilityListener;
import observable.CollectionChangedEventArgs;
import observable.CollectionObserver;
import observable.ObservableArrayList;

/**
 * Holder whose kind picks its role. Kind 12 is the view pool BaseThemedFragment keeps; the other
 * roles (view holders, the web asset loader target, chart property holders) are written with the
 * callers that use them. Chart roles: 16 an axis collection's own list observer (changes go to the
 * collection, target); 17 and 18 an annotation view's property listener (the view redraws);
 * 20 a series' property listener (the series, an Invalidator, redraws).
 */
public final class ProxyTarget implements ValueListener, VisibilityListener, CollectionObserver {
    public final int kind;
    /** View-holder role (kind 0): the one view a page keeps (entitlement data view, refresh button, positions table). */
    public Object target;

    public ProxyTarget(int kind) {
        this.kind = kind;
    }

    public ProxyTarget(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onValueChanged(Object oldValue, Object newValue) {
        redraw();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        redraw();
    }

    private void redraw() {
        if (kind == 17 || kind == 18) {
            ((View) target).invalidate();
        } else if (kind == 20) {
            ((Invalidator) target).invalidate();
        }
    }

    @Override
    public void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e) {
        if (kind == 16) {
            ((CollectionObserver) target).onChanged(sender, e);
        }
    }
}
