package app.transactions;

import android.widget.TextView;

import java.util.ArrayList;

import app.base.AnchoredDialog;
import app.model2.TransactionType;
import app.table2.CellGrid;
import app.ui5.WorkspaceFragment;

/**
 * Transaction history page: a table of transactions filtered by one TransactionType, picked from
 * a single-choice list shown in a dialog. The chosen type's name is shown in views.typeLabel.
 */
public class TransactionsFragment extends WorkspaceFragment {
    /** Column layout of the transactions table. */
    public static final CellGrid transactionsData = new CellGrid();

    /** The page's views; null until bound. */
    public static final class Views {
        public TextView typeLabel;
    }

    public final Views views = new Views();
    /** The types offered by the picker. */
    public final ArrayList items = new ArrayList();
    public TransactionType selectedItem = TransactionType.None;
    public SingleChoiceSelector itemPicker = null;
    public AnchoredDialog pickerDialog = null;
}
