package app.order.confirm;

import app.model2.OrderField;

/** One datasource row of {@link OrderListAdapter}. */
public final class ListItem {
	/** The row caption. */
	public String text = "";
	/** The order field this row binds. */
	public OrderField type = OrderField.None;
	/**
	 * Which object feeds this row's value, resolved by
	 * {@link OrderListAdapter#resolveItem(int, int)}.
	 */
	public int sectionType = 0;
	/**
	 * Section types outside 1–4 resolve to no value object.
	 */
	public ListItem(String text, OrderField type, int sectionType) {
		this.text = text; this.type = type;
		this.sectionType = sectionType;
	}
	/**
	 * Keeps the defaults: empty caption, OrderField.None and section type 0.
	 */
	public ListItem() {}
}
