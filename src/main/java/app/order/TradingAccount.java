/*
 * Client subtype for one trading account number, which also serves as the Client identity and as
 * the equality key. It holds bank and branch codes, flags and linked accounts. setAType keeps
 * isMarginAcct in step with the account type and notifies both fields separately.
 */
package app.order;

import app.model2.OrderField;
import java.util.ArrayList;

public final class TradingAccount extends Client {
    public final String accountNo;
    /**
     * clone gives the copy its own list; the elements themselves are shared.
     */
    public ArrayList linkedAccounts = new ArrayList();
    public String bankCode = null;
    public String branchCode = null;
    public String currencyCode = null;
    public int aType = 1;
    public int settleMode = 1;
    public int riskLevel = 1;
    public boolean isActive = false;
    public boolean isFrozen = false;
    public boolean isDirectDebit = false;
    public boolean isEnabled = false;
    public boolean isBlocked = false;
    public boolean isVip = false;
    public boolean isRestricted = false;
    public boolean isMarginAcct = false;
    public double creditLine = Double.NaN;
    public String remarks2 = null;
    public JointHolder jointHolder = null;
    public String aeCode = null;
    public String custodyId = null;
    /** id of the account's authorized person (ClientInfoFragment keys its ClientProfile with it) */
    public String authPersonId = null;
    public boolean allowOcw = false;
    public boolean allowOct = false;

    public final void setAType(int value) {
        if (this.aType != value) {
            this.aType = value;
            // For example, a change from 1 to 3 notifies AType and then IsMarginAcct. A change
            // from 3 to 6 notifies only AType, because both types are margin types.
            notifyChanged(OrderField.AType);
            // Account types 3, 6 and 9 are margin accounts.
            boolean isMargin = this.aType == 3 || this.aType == 6 || this.aType == 9;
            if (this.isMarginAcct != isMargin) {
                this.isMarginAcct = isMargin;
                notifyChanged(OrderField.IsMarginAcct);
            }
        }
    }

    public TradingAccount() {
        super(null);
        this.accountNo = "";
    }

    public final Object clone() {
        TradingAccount c = (TradingAccount)super.clone();
        c.linkedAccounts = new ArrayList(this.linkedAccounts);
        return c;
    }

    public TradingAccount(String acctOnEdges) {
        super(acctOnEdges);
        // A null argument becomes an empty accountNo, while the Client identity stays null.
        this.accountNo = acctOnEdges == null ? "" : acctOnEdges;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof TradingAccount) {
            TradingAccount acct = (TradingAccount)obj;
            // Compares account numbers by value, unlike Client, which compares identity objects by
            // reference.
            if (acct.accountNo.equals(this.accountNo)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
