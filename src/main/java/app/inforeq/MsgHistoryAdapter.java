/*
 * A cursor adapter for the message history list. newView inflates the item layout given at
 * construction. bindView fills three TextViews from the cursor columns named in columnNames,
 * matched to viewIds by index, and shows the raw message with its control delimiters replaced by
 * readable tags.
 */
package app.inforeq;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.message.Delimiters;

import adapter.BaseCursorAdapter;

public final class MsgHistoryAdapter extends BaseCursorAdapter
{
    public final int itemLayout;
    public final String[] columnNames;
    /**
     * Both arrays must hold at least three entries, because bindView reads indexes 0, 1 and 2 of
     * each.
     */
    public final int[] viewIds;

    public MsgHistoryAdapter(Activity activity, int itemLayout, String[] columnNames, int[] viewIds)
    {
        super(activity);
        this.itemLayout = itemLayout;
        this.columnNames = columnNames;
        this.viewIds = viewIds;
    }

    @Override
    public final void bindView(View itemView, Cursor cursor)
    {
        ((TextView) itemView.findViewById(viewIds[0])).setText(cursor.getString(cursor.getColumnIndex(columnNames[0])));
        ((TextView) itemView.findViewById(viewIds[1])).setText(cursor.getString(cursor.getColumnIndex(columnNames[1])));

        // show the control characters of the raw message as readable tags
        String raw = cursor.getString(cursor.getColumnIndex(columnNames[2]));
        // replaceAll treats each delimiter string as a regular expression pattern; for example, a
        // record separator in the raw text is shown as "<RS>".
        raw = new String(raw)
                .replaceAll(Delimiters.escChar, "<ESC>")
                .replaceAll(Delimiters.fileSep, "<FS>")
                .replaceAll(Delimiters.groupSep, "<GS>")
                .replaceAll(Delimiters.recordSep, "<RS>")
                .replaceAll(Delimiters.unitSep, "<US>");
        ((TextView) itemView.findViewById(viewIds[2])).setText(raw);
    }

    @Override
    public final View newView(Context context, ViewGroup viewGroup)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated without attaching it, because the list view adds and recycles rows
        // itself.
        View view = inflater.inflate(itemLayout, viewGroup, false);

        return view;
    }
}
