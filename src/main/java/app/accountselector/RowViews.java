/*
 * Groups the views of one detail row so they can be held and reached together: a root layout, six
 * label, value and divider sets, two buttons, and an amount input with its label. Every field
 * starts null, and nothing in this class assigns them.
 */
package app.accountselector;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class RowViews
{
	public RelativeLayout root = null;
	public TextView label1 = null;
	public TextView value1 = null;
	public View divider1 = null;
	public TextView label2 = null;
	public TextView value2 = null;
	public View divider2 = null;
	public TextView label3 = null;
	public TextView value3 = null;
	public View divider3 = null;
	public TextView label4 = null;
	public TextView value4 = null;
	public View divider4 = null;
	public TextView label5 = null;
	public TextView value5 = null;
	public View divider5 = null;
	public TextView label6 = null;
	public TextView value6 = null;
	public View divider6 = null;
	public CustButton primaryButton = null;
	public CustEditText amountInput = null;
	public TextView amountLabel = null;
	public CustButton secondaryButton = null;
}
