/*
 * Renders one order instruction as a single table row and keeps that row current. The constructor
 * fixes the ordered list of columns. createCell stores each created TextView in rowHolder by
 * field, and bindCell formats a field of an OrderInstruction into those stored views. setOrder
 * swaps the observed order and registers this view for the column fields; after that,
 * onDataChanged rebinds only the field that changed, while updateContent rebinds every column.
 * Cells must exist before binding, because bindCell writes straight into the rowHolder references.
 */
package app.order.view2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import java.util.ArrayList;

import app.res.StringRes;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.table2.CellInfo;
import app.table2.AbstractTableLayout;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.order.OrderInstruction;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.lang.Language;

/**
 * Table view showing one order's fields as a single row. It observes the bound OrderInstruction and rebinds
 * single cells as fields change.
 */
public final class OrderItemView extends AbstractTableLayout implements DataObserver {

    /**
     * Holds the TextView of each column. createCell fills it in and bindCell writes to it;
     * bindCell never creates views itself.
     */
    public final ConnectionListener rowHolder = new ConnectionListener();
    /**
     * Column order used in two places: updateContent binds the cells in this order, and setOrder
     * passes it as the set of fields the observed order reports to this view.
     */
    public final ArrayList<OrderField> columns = new ArrayList();
    /**
     * The order being observed, or null. Replace it only through setOrder, so the old order's
     * observer registration is removed first.
     */
    public OrderInstruction order = null;

    public OrderItemView(Activity parent, ViewGroup root) {
        super(parent, root);

        // On deviceType 3, the row height and vertical padding inherited from AbstractTableLayout
        // are overridden before any cell is built.
        if (metrics.deviceType == 3) {
            defaultRowHeight = 55;
            vPadding = 1;
        }

        // The order of the adds below is the order in which updateContent binds the cells.
        columns.clear();
        columns.add(OrderField.InstrType);
        columns.add(OrderField.Qty);
        columns.add(OrderField.Price);
        columns.add(OrderField.Origin);
        columns.add(OrderField.SubmitTime);
        columns.add(OrderField.RejectCode);
        columns.add(OrderField.Description);
        columns.add(OrderField.InputTime);
        columns.add(OrderField.RemainQty);
        columns.add(OrderField.ActionRemark);
        columns.add(OrderField.Handler);
    }

    /**
     * Formats one field of the given order into its cell or cells. It uses the order passed in,
     * not this.order, so onDataChanged can bind from whichever order notified. Some fields write
     * more than one cell: Price and InstrType both write the price and type cells, Qty also
     * rebinds Price, and the fall-through block from Origin down ends at the action remark cell.
     */
    public final void bindCell(OrderField field, OrderInstruction order) {
        // A null order or OrderField.None does nothing, leaving the cells as they were.
        if (order == null || field == OrderField.None) {
            return;
        }
        switch (field) {
            // Price and InstrType share one block, so a change to either refreshes both the price
            // cell and the type cell.
            case Price:
            case InstrType: {
                // The price text is blank when instrType is 4 or 1, or when qty is negative.
                // Otherwise a supported market gets the numeric table price, and any other order
                // type gets its order type code instead. Example: qty -1 gives an empty price cell
                // whatever the price is.
                String value = (order.instrType == 4 || order.instrType == 1 || order.qty < 0L) ? "" :
                        (AppHelper.isSupportedMarket(order.orderType) ? ValueFormatter.format(QuoteField.FormatTablePrice, Double.valueOf(order.price)) :
                                ValueFormatter.getOrderTypeCode(order.orderType, (short) 1));
                applyTextWithStyle(rowHolder.priceView, value, CellStyle.StyleVal);
                int resId;
                // Maps the ordinal of instrType to a label resource. Several ordinals share a
                // label (9 and 10, 12 and 23, 30 and 34), and any ordinal not listed, including 0,
                // falls to the default.
                switch (EnumInts.ordinal(order.instrType)) {
                    case 1:
                        resId = StringRes.LBL_INSTRTYPE_NEW;
                        break;
                    case 2:
                        resId = StringRes.LBL_INSTRTYPE_NEW_SPECIAL;
                        break;
                    case 3:
                        resId = StringRes.LBL_INSTRTYPE_CANCEL;
                        break;
                    case 4:
                        resId = StringRes.LBL_INSTRTYPE_CHANGE;
                        break;
                    case 5:
                        resId = StringRes.LBL_INSTRTYPE_AMEND_PT;
                        break;
                    case 6:
                        resId = StringRes.LBL_INSTRTYPE_AMEND_ACCT;
                        break;
                    case 7:
                        resId = StringRes.LBL_INSTRTYPE_NEW_INACT;
                        break;
                    case 8:
                        resId = StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
                        break;
                    case 9:
                    case 10:
                        resId = StringRes.LBL_INSTRTYPE_NEW_STOP;
                        break;
                    case 11:
                        resId = StringRes.LBL_INSTRTYPE_ACTIVATE;
                        break;
                    case 12:
                    case 23:
                        resId = StringRes.LBL_INSTRTYPE_IN_MKT;
                        break;
                    case 13:
                        resId = StringRes.LBL_INSTRTYPE_INACTIVATE;
                        break;
                    case 14:
                        resId = StringRes.LBL_INSTRTYPE_DELETE;
                        break;
                    case 15:
                        resId = StringRes.LBL_INSTRTYPE_TRANSFERED;
                        break;
                    case 16:
                        resId = StringRes.LBL_INSTRTYPE_AO_CANCEL;
                        break;
                    case 17:
                        resId = StringRes.LBL_INSTRTYPE_AO_TO_LIMIT;
                        break;
                    case 18:
                        resId = StringRes.LBL_INSTRTYPE_IGNORE_SUB;
                        break;
                    case 19:
                        resId = StringRes.LBL_INSTRTYPE_SYS_MODIFIED;
                        break;
                    case 20:
                        resId = StringRes.LBL_INSTRTYPE_SYS_DELETED;
                        break;
                    case 21:
                        resId = StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER;
                        break;
                    case 22:
                        resId = StringRes.LBL_INSTRTYPE_TRADED;
                        break;
                    case 24:
                        resId = StringRes.LBL_INSTRTYPE_MODIFIED;
                        break;
                    case 25:
                        resId = StringRes.LBL_INSTRTYPE_DEL_FROM_MKT;
                        break;
                    case 26:
                        resId = StringRes.LBL_INSTRTYPE_DEL_FROM_SVR;
                        break;
                    case 27:
                        resId = StringRes.LBL_INSTRTYPE_MKT_DELETE;
                        break;
                    case 28:
                        resId = StringRes.LBL_INSTRTYPE_STOP_IN_MKT;
                        break;
                    case 29:
                        resId = StringRes.LBL_INSTRTYPE_STOP_IN_SVR;
                        break;
                    case 30:
                    case 34:
                        resId = StringRes.LBL_INSTRTYPE_FAIL;
                        break;
                    case 31:
                        resId = StringRes.LBL_INSTRTYPE_FAIL_NEW;
                        break;
                    case 32:
                        resId = StringRes.LBL_INSTRTYPE_FAIL_MODIFY;
                        break;
                    case 33:
                        resId = StringRes.LBL_INSTRTYPE_FAIL_DELETE;
                        break;
                    default:
                        // Integer.MIN_VALUE is a sentinel meaning no label; below it becomes an
                        // empty string instead of being looked up.
                        resId = Integer.MIN_VALUE;
                        break;
                }
                value = resId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(resId);
                applyTextWithStyle(rowHolder.instrTypeView, value, CellStyle.StyleVal);
                return;
            }
            case Qty: {
                // Zero and negative quantities both leave the quantity cell empty, but only a
                // negative one also blanks the price.
                String value = order.qty > 0 ? ValueFormatter.format(QuoteField.ExecQty, Long.valueOf(order.qty)) : "";
                applyText(rowHolder.qtyView, value);
                // Price is rebound because its text depends on qty. Example: if qty goes from 5 to
                // -1, the price cell changes from a formatted price to empty only through this
                // call.
                bindCell(OrderField.Price, order);
                return;
            }
            // Each of the following cases also refreshes the cells of the cases below it.
            case Origin:
                // Origin goes through the extra-field formatter rather than the date or plain-text
                // paths the other cells use.
                applyText(rowHolder.originView, ValueFormatter.formatExtraField(QuoteField.Origin, order.origin));
            case SubmitTime:
                applyText(rowHolder.submitTimeView, ValueFormatter.formatDate(QuoteField.InstrTime, order.submitTime));
            // No break follows any of these writes. Entering at RejectCode, for example, writes
            // the reject code, description, input time, handler and action remark cells, but not
            // origin or submit time.
            case RejectCode:
                applyText(rowHolder.rejectCodeView, order.rejectCode);
            case Description:
                // The description always reads the English text of the rejects, whatever the
                // current language is.
                applyText(rowHolder.descriptionView, order.rejects.getText(Language.English));
            case InputTime:
                // SubmitTime and InputTime use the same InstrTime date format, from submitTime and
                // createTime respectively.
                applyText(rowHolder.inputTimeView, ValueFormatter.formatDate(QuoteField.InstrTime, order.createTime));
            case Handler:
                applyTextWithStyle(rowHolder.handlerView, order.handler, CellStyle.StyleVal);
            // ActionRemark and RemainQty both land here and both write the action remark cell.
            // createCell keeps no view for RemainQty, so the remaining quantity shows only inside
            // this cell's text.
            case ActionRemark:
            case RemainQty: {
                String value;
                // A positive remaining quantity replaces the action remark label with a composed
                // message that embeds the formatted quantity; in that case the actionRemark value
                // is not consulted.
                if (order.remainQty > 0) {
                    value = AppHelper.getStringRes(StringRes.LBL_INSTRTYPE_DEL_FROM_SVR)
                                    + " [" + AppHelper.getStringRes(StringRes.LBL_INSTRTYPE_PARTIAL_CANCEL)
                                    + " (" + ValueFormatter.format(QuoteField.FormatQty, order.remainQty) + " " + AppHelper.getStringRes(StringRes.LBL_INSTRTYPE_FAIL) + ")]";
                } else {
                    int resId;
                    // The same ordinal-to-label table as for instrType, applied to actionRemark.
                    // Unlisted ordinals give an empty cell through the same Integer.MIN_VALUE
                    // sentinel.
                    switch (EnumInts.ordinal(order.actionRemark)) {
                        case 1:
                            resId = StringRes.LBL_INSTRTYPE_NEW;
                            break;
                        case 2:
                            resId = StringRes.LBL_INSTRTYPE_NEW_SPECIAL;
                            break;
                        case 3:
                            resId = StringRes.LBL_INSTRTYPE_CANCEL;
                            break;
                        case 4:
                            resId = StringRes.LBL_INSTRTYPE_CHANGE;
                            break;
                        case 5:
                            resId = StringRes.LBL_INSTRTYPE_AMEND_PT;
                            break;
                        case 6:
                            resId = StringRes.LBL_INSTRTYPE_AMEND_ACCT;
                            break;
                        case 7:
                            resId = StringRes.LBL_INSTRTYPE_NEW_INACT;
                            break;
                        case 8:
                            resId = StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
                            break;
                        case 9:
                        case 10:
                            resId = StringRes.LBL_INSTRTYPE_NEW_STOP;
                            break;
                        case 11:
                            resId = StringRes.LBL_INSTRTYPE_ACTIVATE;
                            break;
                        case 12:
                        case 23:
                            resId = StringRes.LBL_INSTRTYPE_IN_MKT;
                            break;
                        case 13:
                            resId = StringRes.LBL_INSTRTYPE_INACTIVATE;
                            break;
                        case 14:
                            resId = StringRes.LBL_INSTRTYPE_DELETE;
                            break;
                        case 15:
                            resId = StringRes.LBL_INSTRTYPE_TRANSFERED;
                            break;
                        case 16:
                            resId = StringRes.LBL_INSTRTYPE_AO_CANCEL;
                            break;
                        case 17:
                            resId = StringRes.LBL_INSTRTYPE_AO_TO_LIMIT;
                            break;
                        case 18:
                            resId = StringRes.LBL_INSTRTYPE_IGNORE_SUB;
                            break;
                        case 19:
                            resId = StringRes.LBL_INSTRTYPE_SYS_MODIFIED;
                            break;
                        case 20:
                            resId = StringRes.LBL_INSTRTYPE_SYS_DELETED;
                            break;
                        case 21:
                            resId = StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER;
                            break;
                        case 22:
                            resId = StringRes.LBL_INSTRTYPE_TRADED;
                            break;
                        case 24:
                            resId = StringRes.LBL_INSTRTYPE_MODIFIED;
                            break;
                        case 25:
                            resId = StringRes.LBL_INSTRTYPE_DEL_FROM_MKT;
                            break;
                        case 26:
                            resId = StringRes.LBL_INSTRTYPE_DEL_FROM_SVR;
                            break;
                        case 27:
                            resId = StringRes.LBL_INSTRTYPE_MKT_DELETE;
                            break;
                        case 28:
                            resId = StringRes.LBL_INSTRTYPE_STOP_IN_MKT;
                            break;
                        case 29:
                            resId = StringRes.LBL_INSTRTYPE_STOP_IN_SVR;
                            break;
                        case 30:
                        case 34:
                            resId = StringRes.LBL_INSTRTYPE_FAIL;
                            break;
                        case 31:
                            resId = StringRes.LBL_INSTRTYPE_FAIL_NEW;
                            break;
                        case 32:
                            resId = StringRes.LBL_INSTRTYPE_FAIL_MODIFY;
                            break;
                        case 33:
                            resId = StringRes.LBL_INSTRTYPE_FAIL_DELETE;
                            break;
                        default:
                            resId = Integer.MIN_VALUE;
                            break;
                    }
                    value = resId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(resId);
                }
                applyTextWithStyle(rowHolder.actionRemarkView, value, CellStyle.StyleVal);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Lets the base class build each cell, then keeps a typed reference to it in rowHolder, chosen
     * by def.alignment, so bindCell can write to it later. A cell for these fields that is not a
     * TextView would throw ClassCastException at the cast.
     */
    @Override
    public final View createCell(int viewId, CellInfo def) {
        View cell = super.createCell(viewId, def);
        switch (def.alignment) {
            case Origin:
                rowHolder.originView = (TextView) cell;
                break;
            case SubmitTime:
                rowHolder.submitTimeView = (TextView) cell;
                // The two time cells, the description and the action remark allow two lines ending
                // in an ellipsis, so longer text wraps once and is then cut off.
                rowHolder.submitTimeView.setMaxLines(2);
                rowHolder.submitTimeView.setSingleLine(false);
                rowHolder.submitTimeView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case RejectCode:
                rowHolder.rejectCodeView = (TextView) cell;
                break;
            case Description:
                rowHolder.descriptionView = (TextView) cell;
                rowHolder.descriptionView.setMaxLines(2);
                rowHolder.descriptionView.setSingleLine(false);
                rowHolder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case InputTime:
                rowHolder.inputTimeView = (TextView) cell;
                rowHolder.inputTimeView.setMaxLines(2);
                rowHolder.inputTimeView.setSingleLine(false);
                rowHolder.inputTimeView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Handler:
                rowHolder.handlerView = (TextView) cell;
                break;
            case ActionRemark:
                rowHolder.actionRemarkView = (TextView) cell;
                rowHolder.actionRemarkView.setMaxLines(2);
                rowHolder.actionRemarkView.setSingleLine(false);
                rowHolder.actionRemarkView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Price:
                rowHolder.priceView = (TextView) cell;
                break;
            case InstrType:
                rowHolder.instrTypeView = (TextView) cell;
                break;
            case Qty:
                rowHolder.qtyView = (TextView) cell;
                break;
            // Fields without a case keep the base cell but get no reference, so bindCell has no
            // view to write them to.
            default:
                break;
        }

        return cell;
    }

    @Override
    public final void finalize() throws Throwable {
        // Detaches from any bound order. Passing false skips refresh, so finalization triggers no
        // UI update.
        this.setOrder(null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        // With no order bound, an empty OrderInstruction is bound so every cell is overwritten rather than
        // left showing the previous order.
        OrderInstruction data = (order != null ? order : new OrderInstruction(null));
        // layoutReady stays false for the whole loop and is set back only after every field in
        // columns has been bound from the same data object.
        layoutReady = false;
        for (OrderField field : columns) {
            bindCell(field, data);
        }
        layoutReady = true;
    }

    @Override
    public final void onUpdate(Language lang) {
    }

    @Override
    public final void onDataChanged(ObserverRegistry register, OrderField field) {
        // Notifications from anything other than an OrderInstruction are ignored. Data comes from the
        // notifying order, not from this.order.
        if (register instanceof OrderInstruction) bindCell(field, (OrderInstruction) register);
    }

    @Override
    public final void applyTheme(ThemeColor theme) {
        // Only the base theming is applied; no cell here gets extra styling on a theme change.
        super.applyTheme(theme);
    }

    /**
     * Swaps the observed order. The old one is unregistered before the new one registers, so
     * through this method at most one order at a time notifies this view. Passing null only
     * detaches; passing the current order unregisters and then re-registers it. If updateUI is
     * false, the cells keep their old text until the next update.
     */
    public final void setOrder(OrderInstruction order, boolean updateUI) {
        if (this.order != null) {
            this.order.unregister(this);
            // Cleared before the null check below, so a null argument leaves no order bound.
            this.order = null;
        }
        if (order != null) {
            this.order = order;
            // The columns list is handed over as the fields this view observes on the new order.
            order.addObservers(this, this.columns);
        }
        if (updateUI) {
            // refresh is called even when order is null, so a detached view can be redrawn through
            // updateContent with an empty order.
            this.refresh();
        }
    }
}
