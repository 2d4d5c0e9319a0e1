/*
 * Runnable that applies one computed header state to a CalendarView; rebuildGrid builds it and
 * posts it with AppHelper.runOnUiThread. When run, it sets the prev button's visibility from
 * todayVisibility and the next button's from startVisibility, and sets the month label's text and
 * color. Every value is fixed at construction, so field changes made after posting do not alter a
 * task already queued.
 */
package app.ui4;

import android.widget.TextView;

public final class CalendarHeaderUpdater implements Runnable {
    public final CalendarView calendarView;
    public final int todayVisibility;
    public final int startVisibility;
    public final String monthText;
    public final int todayColor;

    @Override
    public void run() {
        // Each header view is null-checked because CalendarView stores whatever findViewById
        // returned, which is null when the layout lacks that id.
        if (this.calendarView.headerViews.prevButton != null) {
            ((TextView) this.calendarView.headerViews.prevButton).setVisibility(this.todayVisibility);
        }
        if (this.calendarView.headerViews.nextButton != null) {
            ((TextView) this.calendarView.headerViews.nextButton).setVisibility(this.startVisibility);
        }
        if (this.calendarView.headerViews.monthLabel != null) {
            this.calendarView.headerViews.monthLabel.setText(this.monthText);
            this.calendarView.headerViews.monthLabel.setTextColor(this.todayColor);
        }
    }

    public CalendarHeaderUpdater(CalendarView calendarView, int todayVisibility, int startVisibility, String monthText, int todayColor) {
        this.calendarView = calendarView;
        this.todayVisibility = todayVisibility;
        this.startVisibility = startVisibility;
        this.monthText = monthText;
        this.todayColor = todayColor;
    }
}
