/*
 * Holds chart indicator periods and colors in one shared instance. The constructor fills every
 * period and color through resetDefaults, while the main and sub indicators start as SMA and
 * Volume from their field initializers.
 */
package app.config2;

import android.graphics.Color;

import app.model2.IndicatorType;
import app.settings.AppSettings;
import app.settings.MarketState;

public final class ChartSettings {
	public final AppSettings settings = AppSettings.getInstance();
	public final MarketState database = MarketState.getInstance();

	public static ChartSettings instance;

	public synchronized static ChartSettings getInstance() {
		if (instance == null) {
			instance = new ChartSettings();
		}
		return instance;
	}

	public int sma1Period;
	public int sma2Period;
	public int sma3Period;
	public int sma4Period;
	public int sma5Period;
	public int maxBars;
	public int color1;
	public int color2;
	public int color3;
	public int color4;
	public int color5;
	public int stochasticPeriod;
	public int rsiPeriod;
	public int macdColor;
	public int kPeriod;
	public int dPeriod;
	public int bollPeriod;
	public int volumePeriod;
	public IndicatorType mainIndicator = IndicatorType.SMA;
	public IndicatorType subIndicator = IndicatorType.Volume;
	public int upColor;
	public int downColor;
	public int flatColor;
	
	public ChartSettings() {
		resetDefaults();
	}
	
	/**
	 * Leaves mainIndicator and subIndicator untouched, so a reset restores periods and colors but
	 * keeps the chosen indicators.
	 */
	public void resetDefaults() {
		this.sma1Period = 1;
		this.sma2Period = 5;
		this.sma3Period = 10;
		this.sma4Period = 15;
		this.sma5Period = 20;
		this.maxBars = 250;
		this.color1 = Color.rgb(0xff, 0x00, 0x14);
		this.color2 = Color.rgb(0x00, 0x75, 0xff);
		this.color3 = Color.rgb(0x00, 0xff, 0x4e);
		this.color4 = Color.rgb(0xff, 0x79, 0x00);
		this.color5 = Color.rgb(0x85, 0x00, 0xff);
		this.stochasticPeriod = 4;
		this.macdColor = Color.rgb(0xff, 0x00, 0x14);
		this.rsiPeriod = 14;
		this.kPeriod = 5;
		this.dPeriod = 26;
		this.bollPeriod = 12;
		this.volumePeriod = 9;
		// The up, down and flat colors reuse the same RGB values as color1, color2 and color3, and
		// macdColor matches color1.
		this.upColor = Color.rgb(0xff, 0x00, 0x14);
		this.downColor = Color.rgb(0x00, 0x75, 0xff);
		this.flatColor = Color.rgb(0x00, 0xff, 0x4e);
	}
}
