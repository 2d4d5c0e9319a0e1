package app.cell;

import java.util.ArrayList;

import app.ui5.WorkspaceFragment;

/**
 * Background task (page, symbols, kind); kind 2 makes the equity ticket's tables track exactly the
 * given symbols: the ones no longer listed are released, the new ones subscribed.
 */
public final class SymbolsUpdateTask implements Runnable {
    public final WorkspaceFragment page;
    public final ArrayList symbols;
    public final int kind;

    public SymbolsUpdateTask(WorkspaceFragment page, ArrayList symbols, int kind) {
        this.page = page;
        this.symbols = symbols;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            ArrayList removed = page.excludeMatches(symbols);
            if (removed.size() > 0) {
                page.sendBatch(removed, 5);
                page.removeItems(removed);
            }
            page.addItems(symbols, true);
        }
    }
}
