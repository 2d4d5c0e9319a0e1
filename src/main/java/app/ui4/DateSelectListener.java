/*
 * Callback receiving a chosen date together with the CalendarView it came from.
 */
package app.ui4;

import java.util.Date;

public interface DateSelectListener {
    void onDateSelected(CalendarView calendarView, Date date);
}
