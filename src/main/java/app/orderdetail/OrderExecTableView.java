/*
 * Compound view that shows an order's executions in a table. setDataContext observes OrderExecs on
 * an Order3. Each change, and the initial set, copies model.execs into execs; onRefresh then
 * copies execs into sortedExecs, sorts that list by execution time and hands it with the adapter
 * to a SessionTask run on the UI thread. Both lists are guarded by locking on the list itself.
 */
package app.orderdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.WebViewFactoryAdapter;
import app.cell.SessionTask;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.Order;
import app.order.Order3;
import app.res.IdRes;
import app.res.LayoutRes;
import app.table.SectionListAdapter;
import app.table.TableListener;
import app.ui3.TextBindingLayout;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class OrderExecTableView extends TextBindingLayout implements DataObserver, TableListener {

    // Members
    public final WebViewFactoryAdapter tableHolder;
    /**
     * Both are final and assigned only in the constructor, so every sort is by ExecTime in
     * ascending order.
     */
    public final OrderField sortColumn;
    public final SortOrder sortOrder;
    /**
     * The latest copy of the model's executions, in the model's order.
     */
    public final ArrayList execs;
    /**
     * The sorted copy that is handed to the adapter's SessionTask.
     */
    public final ArrayList sortedExecs;

    public OrderExecAdapter adapter = null;
    public Order3 dataContext = null;

    public OrderExecTableView(Activity context) {
        super(context);

        this.tableHolder = new WebViewFactoryAdapter(null);
        this.execs = new ArrayList();

        this.sortedExecs = new ArrayList();
        this.sortColumn = OrderField.ExecTime;
        this.sortOrder = SortOrder.Ascending;

        // The layout is inflated with this view as root and attached to it, so findViewById on the
        // result finds the table.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        View view = inflater.inflate(LayoutRes.order_exec_table_view_ctrl, this, true);

        this.tableHolder.table = (TCTableBaseView) view.findViewById(IdRes.view_TableContent);

        if (this.adapter == null) {
            // The adapter is bound to the table's inner list view.
            this.adapter = new OrderExecAdapter((Activity) this.context, (TCCustListView) ((TCTableBaseView) this.tableHolder.table).viewHolder.listView);
        }

        TCTableBaseView plainTable = (TCTableBaseView) this.tableHolder.table;
        if (plainTable != null) {
            plainTable.setAdapter(this.adapter);
            // Register the table listener
            ((TCTableBaseView) this.tableHolder.table).refreshListener = this;
        }

        if (this.execs.size() > 0) {
            this.execs.clear();
        }

        if (this.sortedExecs.size() > 0) {
            this.sortedExecs.clear();
        }

        ArrayList $shownColumns = new ArrayList();
        synchronized ($shownColumns) {
            if ($shownColumns.size() > 0) {
                $shownColumns.clear();
            }

            $shownColumns.add(this.sortColumn);
        }
    }

    @Override
    public void onRefresh() {
        // Building sortedExecs as a separate copy leaves execs in model order while the copy is
        // sorted.
        synchronized (this.sortedExecs) {
            if (this.sortedExecs.size() > 0) {
                this.sortedExecs.clear();
            }

            this.sortedExecs.addAll(this.execs);
        }

        // Sorting happens before the hand-off, so the UI thread receives the list already in
        // order.
        this.sortBy(this.sortColumn, this.sortOrder);

        SectionListAdapter adapter = this.adapter;
        if (adapter != null) {
            // The update runs on the UI thread through the adapter's activity, because Android
            // list views may only be changed on that thread.
            AppHelper.runOnUiThread(new SessionTask(adapter, this.sortedExecs, 4), adapter.activity);
        }
    }

    @Override
    public void onRowChanged(TCTableBaseView tcTableBaseView, int i, int i1) {
        // Silent
    }

    @Override
    public void onPositionChanged(int i, int i1) {

    }

    @Override
    public void onFrameAttached(FrameLayout frameLayout, int i) {

    }

    @Override
    public void onDataChanged(ObserverRegistry dataContext, OrderField filedChanged) {
        // Only OrderExecs changes from an Order3 cause a reload; all other notifications are
        // ignored.
        if (dataContext instanceof Order3) {
            Order3 model = (Order3) dataContext;

            switch (filedChanged) {
                case OrderExecs: {
                    this.loadExecs(filedChanged, model);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemAction(int i, OrderField orderField) {

    }

    @Override
    public void onCancel() {

    }

    public void onStartRefresh() {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Replaces execs with the model's executions and then refreshes, so a model with no executions
     * empties the table. Any column other than OrderExecs does nothing.
     */
    public void loadExecs(OrderField column, Order3 model) {
        if (column == OrderField.None) {
            return;
        }

        switch (column) {
            case OrderExecs: {
                synchronized (this.execs) {
                    ArrayList $execs = model.execs;

                    this.execs.clear();
                    if ($execs.size() > 0) {
                        this.execs.addAll($execs);
                    }
                }

                this.onRefresh();

                break;
            }
        }
    }

    public void sortBy(OrderField column, SortOrder order) {
        // An empty list has nothing to sort.
        if (this.sortedExecs.size() == 0) {
            return;
        }

        ArrayList<Order> $items = new ArrayList();

        synchronized (this.sortedExecs) {
            for (Order obj : (ArrayList<Order>) this.sortedExecs) {
                if (obj != null) {
                    $items.add(obj);
                }
            }
        }

        synchronized (this.sortedExecs) {
            // Collections.sort is stable, so executions with equal times keep their model order;
            // the comparator reads its direction from this view's sortOrder field.
            Collections.sort(this.sortedExecs, new ExecComparator(this, column));
        }
    }

    /**
     * Swaps the observed order: it detaches from the old one, attaches to the new one and reloads.
     * With null, nothing is observed and the executions are loaded from a new Order3(null).
     */
    public void setDataContext(Order3 context) {
        // nullify old data context
        if (this.dataContext != null) {
            // Removing the observer before dropping the reference stops the old order from
            // notifying this view.
            this.dataContext.removeObserver(this, OrderField.OrderExecs);
            this.dataContext = null;
        }

        // update new data context
        if (context != null) {
            this.dataContext = context;
            this.dataContext.addObserver(this, OrderField.OrderExecs);
        }

        Order3 model = (this.dataContext != null) ? this.dataContext : new Order3(null);
        this.loadExecs(OrderField.OrderExecs, model);
    }

}
