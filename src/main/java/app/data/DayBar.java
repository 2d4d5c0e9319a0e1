package app.data;

import java.util.Date;

/**
 * One daily chart row of the info stream. Without an index, bars match by date.
 */
public final class DayBar {

	public final Date date;
	public int index = Integer.MIN_VALUE;
	public double open = Double.NaN, high = Double.NaN, low = Double.NaN, close = Double.NaN;
	public double volume = Double.NaN, turnover = Double.NaN;

	public DayBar(Date date) {
		this.date = date;
	}
}
