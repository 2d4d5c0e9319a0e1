/*
 * Holds untyped owner, data and extra references that run() casts according to type, so each
 * caller must pair a type with matching object kinds or run() throws ClassCastException. The label
 * path styles the text only when it is non-empty. The adapter path replaces both section lists,
 * recomputes the row total and then notifies the adapter.
 */
package app.chart3;

import android.text.TextUtils;
import android.widget.TextView;

import app.milavan.MilaVanAdapter;
import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Runs one of two UI updates chosen by type: type 0 sets a label's text and style, any other type
 * refills a MilaVanAdapter.
 */
public final class DeferredUpdate implements Runnable {
  /**
   * flag is passed to ColorStyler.applyStyle in the type 0 path only; the adapter path ignores it.
   */
  public final boolean flag;
  public final int type;
  public final Object owner;
  public final Object data;

  // A String for type 0, otherwise an ArrayList
  public final Serializable extra;

  public DeferredUpdate(Object owner, Object data, Serializable extra, boolean flag, int type) {
    this.type = type;
    this.owner = owner;
    this.data = data;
    this.extra = extra;
    this.flag = flag;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: {
        final TextView textView = (TextView) data;
        final String text = (String) extra;
        // A null extra is written as an empty string; null or empty text also skips the styling
        // below, so the view keeps its previous style.
        textView.setText(text == null ? "" : text);
        if (!TextUtils.isEmpty(text)) {
          // The static UCOrderQueueView.darkMode is read when run() executes, not when the update
          // is built, and picks ValSub when set, StyleVal otherwise.
          boolean isPanelMode = UCOrderQueueView.darkMode;
          CellStyle name = isPanelMode ? CellStyle.ValSub : CellStyle.StyleVal;
          ColorStyler.applyStyle(textView, name, null, flag);
        }
        break;
      }
      default: {
        // Here owner must be a MilaVanAdapter, data the left sections and extra the right
        // sections.
        final MilaVanAdapter adapter = (MilaVanAdapter) owner;

        // For leftData
        adapter.leftSections.clear();
        @SuppressWarnings("unchecked")
        final ArrayList<ArrayList> leftData = (ArrayList<ArrayList>) data;
        final ArrayList<ArrayList> leftSections = adapter.leftSections;
        // The list is cleared before this check, so null or empty data leaves the adapter with no
        // left sections instead of the old ones; the right side below works the same way.
        if (leftData != null && leftData.size() > 0) {
          leftSections.addAll(leftData);
        }

        // For rightData
        adapter.rightSections.clear();
        @SuppressWarnings("unchecked")
        final ArrayList<ArrayList> rightData = (ArrayList<ArrayList>) extra;
        final ArrayList<ArrayList> rightSections = adapter.rightSections;
        if (rightData != null && rightData.size() > 0) {
          rightSections.addAll(rightData);
        }

        // count is rebuilt as the sum of every section's size on both sides; for example, left
        // sections of 3 and 2 rows plus one right section of 4 rows give 9.
        adapter.count = 0;

        for (final ArrayList sections : leftSections) {
          final int rowCount = sections.size();
          adapter.count += rowCount;
        }

        for (final ArrayList sections : rightSections) {
          final int rowCount = sections.size();
          adapter.count += rowCount;
        }

        // Notification comes after count is final, so the adapter sees both new lists and the new
        // total together.
        adapter.notifyDataSetChanged();
      }
    }
  }
}
