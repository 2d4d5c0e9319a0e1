package app.milavan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import app.action.BaseRequest;
import app.model2.OrderField;
import app.order.Account;
import app.protocol.Message2;
import app.res.StringRes;
import app.stocktransfer.FieldLabelPair;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import java.util.ArrayList;

/**
 * Cash balance page (MilaVan): the holdings and cash tables with the bar of cash panels. Its
 * posted tasks redraw the tables and move the bar and rows clear of the toolbar.
 */
public class MilaVanFragment extends WorkspaceFragment {
    public static final int DEFAULT_VALUE = 0;

    public final MilaVanViews views = new MilaVanViews();
    public TableBaseView holdingTable = null;
    public TableBaseView cashTable = null;
    public MilaVanAdapter cashAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return cashTable = new TableBaseView(this.activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cashAdapter = new MilaVanAdapter(this.activity, (CustListView) cashTable.views.a);
        cashTable.setAdapter(cashAdapter);
    }

    /** The current account's cash query (UQ01), as the portfolio's cash summary sends it. */
    @Override
    public void onAfterLayout() {
        if (isLoading) return;
        title = connectionModel.currClientID;
        Message2 request = OrderRequests.milaVanRequest(title, appModel.marketType);
        setLoading(request != null && requestTrade(request, new BaseRequest(title)));
    }

    /** The cash reply: the account's balance in its first currency, headed by the currency. */
    @Override
    public void onPriceUpdated(model.BaseRecord record) {
        setLoading(false);
        Account account = userModel.getAccountGroup(title, false);
        if (account == null || account.symbols.isEmpty()) return;
        String currency = (String) account.symbols.get(0);
        cashAdapter.primaryModel = userModel.getAccountSubGroup(title, currency, false);
        ArrayList section = new ArrayList();
        section.add(new FieldLabelPair(OrderField.None, currency));
        section.add(new FieldLabelPair(OrderField.CashBalance, AppHelper.getStringRes(StringRes.LBL_CASH_BALANCE)));
        ArrayList sections = new ArrayList();
        sections.add(section);
        cashAdapter.updateData(sections, null, false);
    }
}
