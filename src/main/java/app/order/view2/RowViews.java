/*
 * Plain holder for the views of one OrderDetailsFragment, grouped into header, detail rows,
 * bottom, extra, secondary and footer sections. Every field starts null and is public, so any
 * reader must allow for null until a view has been assigned, as HeightUpdateListener does for
 * detailLayout and TextUpdater does for bodyText.
 */
package app.order.view2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;

/**
 * Holds the views of an {@link OrderDetailsFragment}.
 */
public final class RowViews {
	public RelativeLayout headerLayout = null;
	public RelativeLayout footerLayout = null;
	public TextView titleText = null;
	public TextView subtitleText = null;
	public View titleDivider = null;
	public TextView priceText = null;
	public View priceDivider = null;
	public TextView qtyText = null;
	public View qtyDivider = null;
	public Button actionButton = null;
	public CustImageButton closeButton = null;
	/**
	 * HeightUpdateListener writes each animated height into this layout's params and requests a
	 * layout; while it is null, frames are skipped.
	 */
	public RelativeLayout detailLayout = null;
	public CustLinearLayout contentLayout = null;
	public View contentDivider = null;
	public CustTextView headingText = null;
	public TextView headingValue = null;
	public ImageView iconView = null;
	public CustTextView subheadingText = null;
	public TextView subheadingValue = null;
	public View rowDivider1 = null;
	public View rowDivider2 = null;
	/**
	 * Detail rows 1 to 5 each pair a label with a value TextView, and row2Divider to row6Divider
	 * follow rows 1 to 5 in turn.
	 */
	public TextView row1Label = null;
	public TextView row1Value = null;
	public View row2Divider = null;
	public TextView row2Label = null;
	public TextView row2Value = null;
	public View row3Divider = null;
	public TextView row3Label = null;
	public TextView row3Value = null;
	public View row4Divider = null;
	public TextView row4Label = null;
	public TextView row4Value = null;
	public View row5Divider = null;
	public TextView row5Label = null;
	public TextView row5Value = null;
	public View row6Divider = null;
	public RelativeLayout bottomLayout = null;
	/**
	 * Bottom section: three label and value pairs, each followed by its own divider.
	 */
	public TextView bottomLabel1 = null;
	public TextView bottomValue1 = null;
	public View bottomDivider1 = null;
	public TextView bottomLabel2 = null;
	public TextView bottomValue2 = null;
	public View bottomDivider2 = null;
	public TextView bottomLabel3 = null;
	public TextView bottomValue3 = null;
	public View bottomDivider3 = null;
	/**
	 * Extra section: three label and value pairs, with a divider after the first pair only.
	 */
	public TextView extraLabel1 = null;
	public TextView extraValue1 = null;
	public View extraDivider1 = null;
	public TextView extraLabel2 = null;
	public TextView extraValue2 = null;
	public TextView extraLabel3 = null;
	public TextView extraValue3 = null;
	/**
	 * TextUpdater sets this view's text and visibility together and does nothing while it is null.
	 */
	public TextView bodyText = null;
	public CustImageButton secondaryButton = null;
	public View secondaryDivider = null;
	/**
	 * Secondary section: four label and value pairs, with secondaryDivider2 to secondaryDivider4
	 * between them.
	 */
	public TextView secondaryLabel1 = null;
	public TextView secondaryValue1 = null;
	public View secondaryDivider2 = null;
	public TextView secondaryLabel2 = null;
	public TextView secondaryValue2 = null;
	public View secondaryDivider3 = null;
	public TextView secondaryLabel3 = null;
	public TextView secondaryValue3 = null;
	public View secondaryDivider4 = null;
	public TextView secondaryLabel4 = null;
	public TextView secondaryValue4 = null;
	public View footerDivider1 = null;
	public View footerDivider2 = null;
	public RelativeLayout footerLayout2 = null;
	/**
	 * Footer section: six label and value pairs; footerDivider3 to footerDivider6 follow the first
	 * four pairs and footerDivider7 follows the sixth.
	 */
	public TextView footerLabel1 = null;
	public TextView footerValue1 = null;
	public View footerDivider3 = null;
	public TextView footerLabel2 = null;
	public TextView footerValue2 = null;
	public View footerDivider4 = null;
	public TextView footerLabel3 = null;
	public TextView footerValue3 = null;
	public View footerDivider5 = null;
	public TextView footerLabel4 = null;
	public TextView footerValue4 = null;
	public View footerDivider6 = null;
	public TextView footerLabel5 = null;
	public TextView footerValue5 = null;
	public TextView footerLabel6 = null;
	public TextView footerValue6 = null;
	public View footerDivider7 = null;
}
