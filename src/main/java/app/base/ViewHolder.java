/*
 * Holds a root view group and optional button, header, list and footer views. Only the
 * CustEditText constructor sets anything: it makes the edit text the root and leaves the other
 * views null.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class ViewHolder {
    public ViewGroup root;
    public View button;
    public View headerView;
    public View listView;
    public View footerView;

    public ViewHolder() {}

    public ViewHolder(int index) {}

    public ViewHolder(Object owner) {}

    public ViewHolder(CustEditText editText) {
        this.root = editText;
        this.button = null;
        this.headerView = null;
        this.listView = null;
        this.footerView = null;
    }
}
