package app.transactions;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.ui5.WorkspaceFragment;

/**
 * Transaction table page; its table may refresh only while the page is not suspended.
 */
public class TransactionTableFragment extends WorkspaceFragment {
    public TableBaseView tableView = null;
}
