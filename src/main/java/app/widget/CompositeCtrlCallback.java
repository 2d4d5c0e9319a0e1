/*
 * Handles a pull-to-refresh gesture on a CompositeCtrl. It first flags the control's scroll-end
 * listener as loading. If the control has refreshing enabled, it then posts a UI task on the main
 * thread one second later.
 */
package app.widget;

import android.os.Handler;
import android.os.Looper;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.base.UiActionTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CompositeCtrlCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final CompositeCtrl ctrl;

    public CompositeCtrlCallback(CompositeCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onRefresh() {
        CompositeCtrl ctrl = this.ctrl;
        // The listener is cast to LoadStateListener; when it is null, loading is simply not
        // flagged.
        LoadStateListener stateListener = (LoadStateListener) ctrl.scrollEndListener;
        if (stateListener != null) stateListener.setLoading(Boolean.TRUE);
        if (ctrl.refreshEnabled)
            new Handler(Looper.getMainLooper()).postDelayed(new UiActionTask(1, ctrl), 1000L);
    }
}
