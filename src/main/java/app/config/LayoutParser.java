/*
 * Turns a layouts XML document into SessionState layouts, each holding OrderParams cells in its
 * cache. Start tags create the current layout or cell from their id and type attributes; onText
 * fills the open cell's fields from child text; end tags put the cell into the open layout's cache
 * and add the layout to layouts. The layouts start tag also reads the default layout and the info
 * bar positions. enabled becomes true only on the layouts end tag.
 */
package app.config;


import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.cell.CellLayout;
import app.message2.OrderParams;
import app.message2.SessionState;
import app.model2.DisplayMode;
import app.model2.PageId;
import app.model2.PageMode;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class LayoutParser extends BaseXmlParser {

	public final ArrayList layouts = new ArrayList<>();

	public int defaultLayout = 0;

	public int infoBarLeft = 0;

	public int infoBarRight = 0;

	public SessionState currentLayout = null;

	public OrderParams currentCell = null;

	@Override
	public final void onStartTag(String localName, HashMap attributes) {
		// The hash switch only narrows the candidates and equals confirms the name; c stays 65535
		// for any other tag, which falls to the default branch and does nothing.
		char c = 65535;
		switch (localName.hashCode()) {
			case -1109722326:
				if (localName.equals("layout")) {
					c = 0;
					break;
				}
				break;
			case -41653623:
				if (localName.equals("layouts")) {
					c = 1;
					break;
				}
				break;
			case 3049826:
				if (localName.equals("cell")) {
					c = 2;
					break;
				}
				break;
		}
		switch (c) {
			case 0:
				int id = BaseXmlParser.getInt(0, "id", attributes);
				// A missing or unrecognised type maps to CellLayout.None and no layout is opened,
				// so cells inside it have no layout to join.
				CellLayout type = (CellLayout) DataUtils.toEnum(CellLayout.class, BaseXmlParser.getStringOrDefault("type", null, attributes), CellLayout.None);
				if (type != CellLayout.None) {
					this.currentLayout = new SessionState(id, type);
					return;
				}
				return;
			case 1:
				this.defaultLayout = BaseXmlParser.getInt(0, "default", attributes);
				int inforbar = BaseXmlParser.getInt(0, "inforbar", attributes);
				// MIN_VALUE marks the attribute as not given. When inforbarL is absent, the left
				// position falls back to inforbar; e.g. inforbar="2" with no inforbarL gives
				// infoBarLeft 2.
				this.infoBarLeft = BaseXmlParser.getInt(Integer.MIN_VALUE, "inforbarL", attributes);
				this.infoBarRight = BaseXmlParser.getInt(0, "inforbarR", attributes);
				if (this.infoBarLeft == Integer.MIN_VALUE) {
					this.infoBarLeft = inforbar;
					return;
				}
				return;
			case 2:
				int cellIndex = BaseXmlParser.getInt(0, "id", attributes);
				DisplayMode cellSymbol = (DisplayMode) DataUtils.toEnum(DisplayMode.class, BaseXmlParser.getStringOrDefault("type", null, attributes), DisplayMode.None);
				if (cellSymbol != DisplayMode.None) {
					this.currentCell = new OrderParams(cellIndex, cellSymbol);
					return;
				}
				return;
			default:
				return;
		}
	}

	@Override
	public final void onText(String localName, String data) {
		if (this.currentCell == null) {
			return;
		}
		switch (localName) {
			case "subtype": {
				PageMode pm = (PageMode) DataUtils.toEnum(PageMode.class, data, PageMode.None);
				// A subtype replaces the kind when the kind is still None or the new value is
				// recognised, so an unknown subtype cannot erase a kind set earlier, for instance
				// by wstype.
				if (this.currentCell.orderKind == PageMode.None || pm != PageMode.None) {
					this.currentCell.orderKind = pm;
					return;
				}
				return;
			}
			case "symbol":
				this.currentCell.note = data;
				return;
			case "wstype": {
				PageId pageId = (PageId) DataUtils.toEnum(PageId.class, data, PageId.None);
				// Legacy names map to both a page and a mode, e.g. NEWSHALF gives News with Half.
				// Any other unknown value leaves the page None and sets the kind to None.
				if (pageId == PageId.None) {
					// Older wstype values combine the page and its display mode.
					PageId realPageId = null;
					if (!TextUtils.isEmpty(data)) {
						switch (data.toUpperCase(Locale.US)) {
							case "ORDERBOOK":
								realPageId = PageId.Orderbook;
								break;
							case "MYQUOTES":
								realPageId = PageId.Watchlist;
								break;
							case "NEWSFULL":
								realPageId = PageId.News;
								break;
							case "NEWSHALF":
								realPageId = PageId.News;
								break;
							case "QUOTEFULL":
								realPageId = PageId.Quote;
								break;
							case "QUOTEHALF":
								realPageId = PageId.Quote;
								break;
						}
					}
					if (realPageId != null) {
						pageId = realPageId;
					}
					OrderParams orderParams = this.currentCell;
					PageMode mode = null;
					if (!TextUtils.isEmpty(data)) {
						switch (data.toUpperCase(Locale.US)) {
							case "NEWSFULL":
							case "QUOTEFULL":
								mode = PageMode.Full;
								break;
							case "NEWSHALF":
							case "QUOTEHALF":
								mode = PageMode.Half;
								break;
						}
					}
					if (mode == null) {
						mode = PageMode.None;
					}
					orderParams.orderKind = mode;
				}
				// A recognised wstype sets only the page and keeps the current kind.
				this.currentCell.timeInForce = pageId;
				return;
			}
			case "CellIndex":
				this.currentCell.account = data;
				return;
			case "CellSymbol":
				this.currentCell.clientId = data;
				return;
			default:
				return;
		}
	}

	@Override
	public final void onEndTag(String localName) {
		char c = 65535;
		switch (localName.hashCode()) {
			case -1109722326:
				if (localName.equals("layout")) {
					c = 0;
					break;
				}
				break;
			case -41653623:
				if (localName.equals("layouts")) {
					c = 1;
					break;
				}
				break;
			case 3049826:
				if (localName.equals("cell")) {
					c = 2;
					break;
				}
				break;
		}
		switch (c) {
			case 0:
				SessionState sessionState = this.currentLayout;
				if (sessionState != null) {
					this.layouts.add(sessionState);
					this.currentLayout = null;
					return;
				}
				return;
			case 1:
				this.enabled = true;
				return;
			case 2:
				OrderParams openOrder = this.currentCell;
				if (openOrder != null) {
					SessionState layout = this.currentLayout;
					if (layout != null) {
						// Cells with a negative quantity are left out of the cache.
						if (openOrder.quantity >= 0) {
							layout.cache.put(openOrder.quantity, openOrder);
						}
						this.currentCell = null;
						return;
					}
					return;
				}
				return;
			default:
				return;
		}
	}
}
