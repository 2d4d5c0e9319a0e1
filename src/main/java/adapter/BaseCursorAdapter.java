package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/** A CursorAdapter whose rows are made and bound without the context/cursor arguments they do not use. */
public abstract class BaseCursorAdapter extends CursorAdapter {

    public BaseCursorAdapter(Context context) {
        super(context, null, 0);
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract View newView(Context context, ViewGroup parent);

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        bindView(view, cursor);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newView(context, parent);
    }
}
