package app.resources;

import app.fundamental.FundamentalFragment;
import app.model2.FinancialStatementType;

/**
 * Task (target, value, kind) run on the UI thread. Kind 12: the fundamentals page redraws one
 * statement section (value: its FinancialStatementType).
 */
public final class PageTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public PageTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((FundamentalFragment) target).updateSection((FinancialStatementType) value);
    }
}
