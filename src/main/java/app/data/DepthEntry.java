package app.data;

/**
 * One intraday chart record of the info stream: its index, then open, high, low, close and volume.
 */
public final class DepthEntry {

	public final int index;
	public final double open, high, low, close, volume;

	public DepthEntry(int index, double open, double high, double low, double close, double volume) {
		this.index = index;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.volume = volume;
	}
}
