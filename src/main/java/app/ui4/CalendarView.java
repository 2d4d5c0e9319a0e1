/*
 * Builds and redraws a month calendar: the constructor inflates the header and wires the prev and
 * next buttons, and rebuildGrid computes the 42 dates of the six-week grid around currentDate and
 * makes one Button per date. View changes go to the UI thread as Runnables posted with
 * AppHelper.runOnUiThread: one CalendarHeaderUpdater for the header, then one CellUpdater per
 * cell. selectDate always calls rebuildGrid after changing startDate, and setSelected calls it
 * when it accepts a new date. The single Calendar field is scratch space shared by isSameMonth and
 * rebuildGrid, so its contents are only valid until the next call that resets it.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.media.CompatUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.animation.HeaderViews;
import app.res.ClickDispatcher;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.CellUpdater;
import app.cache.ClickRouter;
import app.resources.UiTaskRunner;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.util.TypedValue;

/**
 * Month grid of 42 day buttons under a header with prev and next buttons and a year-month label.
 */
public final class CalendarView extends RelativeLayout {
    /**
     * Scratch calendar; isSameMonth clears and reloads it, so any value read from it must be taken
     * before calling isSameMonth.
     */
    public final Calendar calendar;
    public WorkspaceFragment dateListener = null;
    /**
     * Dates of the current grid, 42 after a full rebuildGrid; every access in this class locks on
     * the list itself.
     */
    public final ArrayList dayCells;
    /**
     * Selected date: the cell equal to it is activated, and the month label turns red while its
     * month is on screen.
     */
    public final Date endDate;
    /**
     * While the shown month is this date's month, rebuildGrid hides the next button.
     */
    public final Date startDate;
    public final HeaderViews headerViews;
    /**
     * Label text is the four-digit year followed by the abbreviated English month name, whatever
     * the device locale.
     */
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy MMM", Locale.US);
    /**
     * While the shown month is this date's month, rebuildGrid hides the prev button.
     */
    public final Date today;
    /**
     * Hours added after a date is stored by selectDate or setSelected; Integer.MIN_VALUE makes
     * setSelected ignore every call.
     */
    public int selectionMode;
    /**
     * Date whose month the grid shows; when CompatUtils.isNullOrEpoch reports it, rebuildGrid
     * updates only the header and builds no cells.
     */
    public Date currentDate;
    /**
     * Context for the new cell Buttons and the activity passed with every UI-thread post.
     */
    public Activity activity;


    /**
     * Integer.MIN_VALUE acts as an unset marker: if either color has it, the result is null.
     * Otherwise the first state set gets pressedColor and the empty state set, which matches any
     * state, supplies normalColor; ColorStateList uses the first matching entry, so the empty set
     * must stay last.
     */
    public static ColorStateList makeTextColors(int normalColor, int pressedColor) {
        ColorStateList colorStateList = null;
        if (normalColor != Integer.MIN_VALUE) {
            if (pressedColor != Integer.MIN_VALUE) {
                colorStateList = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{pressedColor, normalColor});
            }
        }
        return colorStateList;
    }

    public CalendarView(Activity activty) {
        super(activty, null);
        ClickDispatcher clickDispatcher;
        ViewClickDispatcher viewClickDispatcher;
        this.headerViews = new HeaderViews(3);
        this.selectionMode = 0;
        this.calendar = Calendar.getInstance();
        this.dayCells = new ArrayList();
        this.activity = null;
        this.today = CompatUtils.epochDate();
        this.startDate = CompatUtils.epochDate();
        this.endDate = CompatUtils.epochDate();
        this.currentDate = CompatUtils.epochDate();
        if (activty instanceof Activity) {
            this.activity = activty;
        }
        // attachToRoot is true, so the inflated views become children of this view and the lookups
        // below search them.
        View rootView = ((LayoutInflater) activty.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.calendar_pad_view, this, true);
        this.headerViews.monthLabel = (TextView) rootView.findViewById(IdRes.lbl_YearMonth);
        this.headerViews.prevButton = (TextView) rootView.findViewById(IdRes.btn_Prev);
        this.headerViews.nextButton = (TextView) rootView.findViewById(IdRes.btn_Next);
        this.headerViews.container = (RelativeLayout) rootView.findViewById(IdRes.container_Date);
        // Opaque blue for the normal state and the same blue at half alpha when pressed, shared by
        // both header buttons.
        ColorStateList textColor = makeTextColors(Color.parseColor("#FF0F66FF"), Color.parseColor("#800F66FF"));
        if (this.headerViews.prevButton != null) {
            ((TextView) this.headerViews.prevButton).setTextColor(textColor);
            clickDispatcher = new ClickDispatcher(21, this);
            ((TextView) this.headerViews.prevButton).setOnClickListener(clickDispatcher);
        }
        if (this.headerViews.nextButton != null) {
            ((TextView) this.headerViews.nextButton).setTextColor(textColor);
            viewClickDispatcher = new ViewClickDispatcher(22, this);
            ((TextView) this.headerViews.nextButton).setOnClickListener(viewClickDispatcher);
        }
        CompatUtils.addDays(1, this.today);
        CompatUtils.setDateEndOfDay(this.startDate, CompatUtils.startOfDayMinusHours(0), false);
    }


    /**
     * Compares only year (field 1) and month (field 2), so any two moments in the same calendar
     * month match; returns false if either date is null or epoch per CompatUtils.
     */
    public final boolean isSameMonth(Date date1, Date date2) {
        boolean flag = true;
        if (CompatUtils.isNullOrEpoch(date1) || CompatUtils.isNullOrEpoch(date2)) {
            return false;
        }
        // clear() drops leftover fields so setTime alone determines the result; this also
        // overwrites whatever a caller had in this.calendar.
        this.calendar.clear();
        this.calendar.setTime(date1);
        int month1 = this.calendar.get(2);
        int year1 = this.calendar.get(1);
        this.calendar.clear();
        this.calendar.setTime(date2);
        int month2 = this.calendar.get(2);
        int year2 = this.calendar.get(1);
        if (month1 != month2 || year1 != year2) {
            flag = false;
        }
        return flag;
    }

    /**
     * Moves startDate to date, plus selectionMode hours, only when date is set and differs from
     * startDate by exact millisecond; the grid is rebuilt in every case.
     */
    public final void selectDate(Date date) {
        if (!CompatUtils.isNullOrEpoch((Date) null)) {
            throw null;
        }
        if (!(CompatUtils.isNullOrEpoch(date) || date.compareTo(this.startDate) == 0)) {
            CompatUtils.setDateEndOfDay(this.startDate, date, false);
            Date date2 = this.startDate;
            CompatUtils.addHours(this.selectionMode, date2);
        }
        rebuildGrid();
    }

    /**
     * Header state is computed first from the stored dates; the grid is rebuilt only when
     * currentDate is set, from the Sunday on or before the 1st of its month.
     */
    public final void rebuildGrid() {
        int todayVisibility;
        int todayColor;
        int startVisibility;
        String monthText;
        // 4 and 0 are View.INVISIBLE and View.VISIBLE: the hidden button keeps its space so the
        // label does not shift.
        if (isSameMonth(this.today, this.currentDate)) {
            todayVisibility = 4;
        } else {
            todayVisibility = 0;
        }
        if (isSameMonth(this.startDate, this.currentDate)) {
            startVisibility = 4;
        } else {
            startVisibility = 0;
        }
        // The label is red only while the selected date's month is shown, black otherwise.
        if (isSameMonth(this.endDate, this.currentDate)) {
            todayColor = Color.parseColor("#FFFF0000");
        } else {
            todayColor = Color.parseColor("#FF000000");
        }

        monthText = this.monthFormat.format(this.currentDate);
        // The header values are captured now, so the header reflects these dates even if fields
        // change before the post runs.
        CalendarHeaderUpdater calendarHeaderUpdater = new CalendarHeaderUpdater(this, todayVisibility, startVisibility, monthText, todayColor);
        AppHelper.runOnUiThread(calendarHeaderUpdater, this.activity);
        if (!CompatUtils.isNullOrEpoch(this.currentDate)) {
            synchronized (this.dayCells) {
                this.dayCells.clear();
            }
            AppHelper.runOnUiThread(new UiTaskRunner(19, this), this.activity);
            this.calendar.clear();
            this.calendar.setTime(this.currentDate);
            // Field 5 is DAY_OF_MONTH; setting it to 1 moves to the first of the shown month and
            // keeps currentDate's time of day.
            this.calendar.set(5, 1);
            // Step back to the first day of the week that holds the 1st of the month
            Calendar calendar2 = this.calendar;
            // Field 7 is DAY_OF_WEEK with Sunday as 1, so a month that begins on a Wednesday (4)
            // steps back 3 days, and one beginning on a Sunday steps back 0; weeks therefore
            // always start on Sunday.
            calendar2.add(5, -(this.calendar.get(7) - 1));
            synchronized (this.dayCells) {
                // The 42 dates fill exactly the 6 rows of 7 built below.
                for (int i = 0; i < 42; i++) {
                    Date daysAfter = this.calendar.getTime();
                    this.dayCells.add(daysAfter);
                    Calendar calendar3 = this.calendar;
                    calendar3.add(5, 1);
                }
            }
            // Each Date is copied under the lock, so the loop below works from a snapshot without
            // holding the lock.
            ArrayList cellsCopy = new ArrayList();
            synchronized (this.dayCells) {
                for (int i2 = 0; i2 < this.dayCells.size(); i2++) {
                    cellsCopy.add(new Date(((Date) this.dayCells.get(i2)).getTime()));
                }
            }
            int cellIndex = 0;
            // lastButton is the most recent cell and topButton the last cell of the previous row;
            // their ids become the layout anchors.
            Button lastButton = null;
            Button topButton = null;
            for (int row = 0; row < 6; row++) {
                Button leftInRow = null;
                for (int col = 0; col < 7; col++) {
                    // Past the end of the list the date is null, which takes the else branch and
                    // carries the previous anchor forward.
                    Date cellDate = cellIndex < cellsCopy.size() ? new Date(((Date) cellsCopy.get(cellIndex)).getTime()) : null;
                    if (!CompatUtils.isNullOrEpoch(cellDate)) {
                        this.calendar.clear();
                        this.calendar.setTime(cellDate);
                        // The day is read before isSameMonth runs, because that call resets
                        // this.calendar.
                        int day = this.calendar.get(5);
                        boolean inMonth = isSameMonth(cellDate, this.currentDate);
                        // Date.equals compares exact milliseconds, so endDate matches only if its
                        // time of day equals the one the grid dates inherit from currentDate.
                        boolean selected = cellDate.equals(this.endDate);
                        Button cell;
                        if (day >= 0 && day <= 31) {
                            cell = new Button(this.activity);
                            int lId = leftInRow != null ? leftInRow.getId() : 0;
                            int tId = topButton != null ? topButton.getId() : 0;
                            int shade;
                            // Days of the shown month get dark grey text (64, 64, 64), spill-over
                            // days from neighbouring months a lighter grey (192); pressed text is
                            // white for both.
                            if (inMonth) {
                                shade = 64;
                            } else {
                                shade = 192;
                            }
                            // The id is the left neighbour's id + 1, or the id of the cell above +
                            // 1 at a row start, or 1 for the first cell. This numbers the cells 1
                            // to 42 row by row.
                            int newId = (lId != 0 ? lId - tId : 0) + tId + 1;
                            int margin = AppHelper.getResourceValue(1);
                            int cellWidth = AppHelper.getResourceValue(73);
                            int cellHeight = AppHelper.getResourceValue(59);
                            ColorStateList textColor = makeTextColors(Color.rgb(shade, shade, shade), Color.rgb(255, 255, 255));
                            // The margin is subtracted on both sides, so cell plus margins
                            // occupies exactly the resource width and height.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth - (margin * 2), cellHeight - (margin * 2));
                            params.setMargins(margin, margin, margin, margin);
                            // An anchor of 0 switches the RelativeLayout rule off, so the first
                            // column has no left anchor and the first row no top anchor.
                            params.addRule(RelativeLayout.RIGHT_OF, lId);
                            params.addRule(RelativeLayout.BELOW, tId);
                            cell.setId(newId);
                            // The tag carries the same number as the id, running 1 to 42 in grid
                            // order.
                            cell.setTag(Integer.valueOf(newId));
                            cell.setText(String.valueOf(day));
                            cell.setTextColor(textColor);
                            cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                            cell.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BG_CALENDAR_CELL));
                            // Only the cell equal to endDate is activated.
                            cell.setActivated(selected);
                            cell.setIncludeFontPadding(false);
                            cell.setPadding(0, 0, 0, 0);
                            cell.setLayoutParams(params);
                            cell.setOnClickListener(new ClickRouter(16, this));
                        } else {
                            cell = null;
                        }
                        CellUpdater uiTask = new CellUpdater(this, cell, 8);
                        AppHelper.runOnUiThread(uiTask, this.activity);
                        leftInRow = cell;
                    } else {
                        leftInRow = lastButton;
                    }
                    cellIndex++;
                    // The cell just built becomes the left anchor for the next column and, at the
                    // end of the row, the top anchor for the next row.
                    lastButton = leftInRow;
                }
                topButton = lastButton;
            }
        }
    }

    /**
     * Writes date into both endDate and currentDate, adds selectionMode hours to each and
     * rebuilds, so the grid moves to that month and activates that day. A null or epoch date, or
     * selectionMode of Integer.MIN_VALUE, leaves both dates and the grid unchanged.
     */
    public void setSelected(Date date) {
        if (!(CompatUtils.isNullOrEpoch(date) || this.selectionMode == Integer.MIN_VALUE)) {
            if (this.endDate != date || this.currentDate != date) {
                CompatUtils.setDateEndOfDay(this.endDate, date, false);
                CompatUtils.setDateEndOfDay(this.currentDate, date, false);
                CompatUtils.addHours(this.selectionMode, this.endDate);
                CompatUtils.addHours(this.selectionMode, this.currentDate);
                rebuildGrid();
            }
        }
    }
}
