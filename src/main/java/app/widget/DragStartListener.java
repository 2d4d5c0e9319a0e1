/*
 * Starts a drag-to-reorder on a long press. It locates the row under the list's recorded
 * touch-down point and snapshots that row into a bitmap with a black outline. The bitmap becomes
 * the list's floating drawable, placed at the row's bounds, and the real row is hidden. Finally
 * the list is asked to update the rows around the dragged one.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public final class DragStartListener implements AdapterView.OnItemLongClickListener {
    public final TCCustListView listView;

    public DragStartListener(TCCustListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TCCustListView listView = this.listView;
        listView.dragOffset = 0;

        // The row comes from the recorded down point, not from the view or position passed in.
        int itemNum = listView.pointToPosition(listView.downX, listView.downY);
        // Converts the adapter position to a child index; for example, item 7 with first visible
        // position 5 gives child 2.
        int childIndex = itemNum - listView.getFirstVisiblePosition();
        // Any visible row but the header (adapter position 0) starts a drag. Negative indexes are
        // skipped.
        if (childIndex >= 0 && itemNum > 0) {
            View item = listView.getChildAt(childIndex);
            listView.dragItemId = listView.getAdapter().getItemId(itemNum);
            int w = item.getWidth(), h = item.getHeight(), top = item.getTop(), left = item.getLeft();

            Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(bitmap));

            // A second canvas on the same bitmap adds the outline. The 5-pixel stroke is centred
            // on the bitmap's edge, so about half of it falls outside and is clipped.
            Canvas c = new Canvas(bitmap);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(Color.BLACK);
            c.drawBitmap(bitmap, 0, 0, null);
            c.drawRect(rect, paint);

            BitmapDrawable drawable = new BitmapDrawable(listView.getResources(), bitmap);

            // originBounds keeps the row's place in list coordinates. dragBounds starts as a
            // separate copy so it can move while the origin stays fixed.
            listView.originBounds = new Rect(left, top, left + w, top + h);
            listView.dragBounds = new Rect(listView.originBounds);
            drawable.setBounds(listView.dragBounds);
            listView.dragDrawable = drawable;

            item.setVisibility(TCCustListView.INVISIBLE);
            listView.dragActive = true;
            listView.updateNeighborItems(listView.dragItemId);
        }

        // Returns true even when no drag starts, such as on the header, so the long press is
        // always consumed.
        return true;
    }
}
