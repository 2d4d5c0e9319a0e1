package app.milavan;

import app.ui5.WorkspaceFragment;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Cash balance page (MilaVan): the holdings and cash tables with the bar of cash panels. Its
 * posted tasks redraw the tables and move the bar and rows clear of the toolbar.
 */
public class MilaVanFragment extends WorkspaceFragment {
    public static final int DEFAULT_VALUE = 0;

    public final MilaVanViews views = new MilaVanViews();
    public TableBaseView holdingTable = null;
    public TableBaseView cashTable = null;
}
