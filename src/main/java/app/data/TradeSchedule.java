/*
 * Holds a trading day's time slots as three lists of times, labels and values, plus a total fixed
 * at construction. Value reads and writes lock on the values list, and time reads lock on the
 * times list.
 */
package app.data;

import java.util.ArrayList;
import java.util.Date;

/**
 * Time slots of a trading day with one value each, and the day's total.
 */
public final class TradeSchedule {

	public final int total;
	public final ArrayList<Date> times = new ArrayList<>();
	public final ArrayList<String> labels = new ArrayList<>();
	public final ArrayList<Integer> values = new ArrayList<>();
	public int size;

	public TradeSchedule(int total) {
		this.total = total;
	}

	public final void addValue(int value) {
		synchronized (this.values) {
			this.values.add(value);
		}
	}

	public final Date timeAt(int i) {
		synchronized (this.times) {
			return this.times.get(i);
		}
	}

	public final int valueAt(int i) {
		synchronized (this.values) {
			// An index at or past the end returns 0 instead of throwing. For example, with 3
			// values, valueAt(5) is 0, while a negative index still throws.
			return i < this.values.size() ? this.values.get(i) : 0;
		}
	}
}
