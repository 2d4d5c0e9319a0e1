/*
 * Pairs a row caption with an OrderField; TransferConfirmFragment.buildSections groups these into
 * table sections, and the defaults are empty text and OrderField.None.
 */
package app.stocktransfer;

import app.model2.OrderField;

public final class FieldLabelPair {
	public String label;
	public OrderField valueType;

	public FieldLabelPair() {
		this.label = "";
		this.valueType = OrderField.None;
	}

	public FieldLabelPair(OrderField valueType, String label) {
		this.label = "";
		this.valueType = OrderField.None;
		this.label = label;
		this.valueType = valueType;
	}
}
