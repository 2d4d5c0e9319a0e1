/*
 * Lists the message group types, each tagged with the numeric code that identifies it. None uses 0
 * and DEFAULT uses Integer.MIN_VALUE, keeping both apart from the positive codes. TYPES_BY_CODE
 * maps each code back to its type.
 */
package app.protocol;

import android.util.SparseArray;

public enum MessageType {
    None(0),
    DEFAULT(Integer.MIN_VALUE),
    MARKET_SUPPORT(1),
    ORDER_SUPPORT(2),
    ORDER(5),
    ORDER_DETAIL(6),
    CASH_HOLDING(7),
    STOCK_HOLDING(8),
    ORDER_REBUILD(11),
    CLIENT_INFO_SIMPLE(13),
    CLIENT_INFO(14),
    ORDER_INSTR(18),
    TRADE_ACCOUNT(23),
    EXCHG_GOOD_TILL_DATE(25),
    ORDER_RESP(29),
    ORDER_REBUILD_TRIGGER(30),
    SPREADTABLE_INFO(54),
    GROUP_CLIENT_LIST(57),
    CUSTOMER_INFO(58),
    COMMISSION_DETAIL(69),
    ORDER_TYPE_LIST(79),
    BANK_ACCOUNT(87),
    ORIGIN(95),
    AUTH_PERSON_INFO(182),
    STOCK_INSTRUMENT(186),
    CLIENT_WATCHLIST(191),
    AUTO_PORTFOLIO(206),
    CASH_STATEMENT(207),
    STOCK_STATEMENT(208),
    MONTHLY_REPORT(209),
    RIGHTS_FOR_SUB(210),
    PENDING_TRANS(211),
    FUND_SOURCE(212),
    RECEVIABLE_AMT(213),
    SETTLED_TRADE(214),
    HOLDING_ALERT(215),
    HOLDING_ALERT_SETTING(216),
    BANK_ACCOUNT_CT(218),
    PARAM_CODE(219),
    STOCK_PEND_TRAN(220),
    STOCK_HOLDING_FOR_TRAN(221);

    /**
     * Keyed by code. Every code is distinct, so no entry overwrites another. A lookup of an
     * unknown code gets SparseArray's usual null.
     */
    public static final SparseArray TYPES_BY_CODE = new SparseArray();
    public final int code;

    // Index every type by its numeric code
    static {
        // Enum constants are built before this static block runs, so values() already holds every
        // type.
        for (MessageType messageType : values()) {
            TYPES_BY_CODE.put(messageType.code, messageType);
        }
    }

    MessageType(int i) {
        this.code = i;
    }
}
