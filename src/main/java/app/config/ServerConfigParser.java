/*
 * Reads server settings from the text of named elements into public fields; a field keeps its
 * default when its element is absent. Port and TimeZone go back to their defaults when the text
 * does not parse as an integer. Start tags carry nothing, and enabled becomes true only on the
 * ConfigInfoSvr end tag.
 */
package app.config;


import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class ServerConfigParser extends BaseXmlParser {

	public String domain = null;

	public int port = 443;

	public int timeZone = 7;

	public String appBaseVersion = null;

	public String appLatestVersion = null;

	public String appUpdateUrl = null;

	public String stockList = null;

	public String indexList = null;

	public String tLog = null;

	public String onlineHelp = null;

	public String webChartComp = null;

	public String webChartData = null;

	public final ArrayList watchlist = new ArrayList<>();

	@Override
	public final void onStartTag(String localName, HashMap attributes) {
	}

	@Override
	public final void onText(String localName, String data) {
		if (data == null) {
			return;
		}
		switch (localName) {
			case "Domain":
				this.domain = data;
				return;
			case "Port":
				this.port = DataUtils.toIntOr(443, data, false);
				return;
			case "TimeZone":
				this.timeZone = DataUtils.toIntOr(7, data, false);
				return;
			case "WebChartData":
				this.webChartData = data;
				return;
			case "StockList":
				this.stockList = data;
				return;
			case "IndexList":
				this.indexList = data;
				return;
			case "Watchlist":
				synchronized (this.watchlist) {
					// The text is split on commas and merged into the list, skipping empty pieces
					// and symbols already present, so "A,,B,A" adds A and B once each. Repeated
					// Watchlist elements add to the list rather than replacing it.
					String[] arr = data.split(",");
					for (int i = 0; i < arr.length; i++) {
						if (!(TextUtils.isEmpty(arr[i]) || this.watchlist.contains(arr[i]))) {
							this.watchlist.add(arr[i]);
						}
					}
				}
				return;
			case "AutoLogon":
				DataUtils.toBoolean(data);
				return;
			case "TLog":
				this.tLog = data;
				return;
			case "AppBaseVersion":
				this.appBaseVersion = data;
				return;
			case "AppUpdateURL":
				this.appUpdateUrl = data;
				return;
			case "AppLatestVersion":
				this.appLatestVersion = data;
				return;
			case "OnlineHelp":
				this.onlineHelp = data;
				return;
			case "WebChartComp":
				this.webChartComp = data;
				return;
			default:
				return;
		}
	}

	@Override
	public final void onEndTag(String localName) {
		if (localName.equals("ConfigInfoSvr")) {
			this.enabled = true;
		}
	}
}
