/*
 * Each constant is a string resource id, not text: the text comes from resolving the id, as
 * AppHelper.getStringRes does for the confirm button. The ids are generated at build time and may
 * change between builds, so they should not be stored or sent.
 */
package app.res;

/**
 * String ids (R.string).
 */
public final class LabelKeys {
    /**
     * The constants are kept in ASCII name order, grouped by their BTN_, LBL_, MSG_ and TT_
     * prefixes.
     */
    public static final int BTN_BUY_CONFIRM = R.string.BTN_BUY_CONFIRM;
    public static final int BTN_CANCEL = R.string.BTN_CANCEL;
    public static final int BTN_CONFIRM = R.string.BTN_CONFIRM;
    public static final int BTN_SELL_CONFIRM = R.string.BTN_SELL_CONFIRM;
    public static final int LBL_ACCOUNT_ID = R.string.LBL_ACCOUNT_ID;
    public static final int LBL_AMOUNT = R.string.LBL_AMOUNT;
    /**
     * FlagViewUpdateTask mode 4 labels the confirm button with LBL_BUY when its flag is true and
     * LBL_SELL when it is false, and sets the matching bg_btn_buy or bg_btn_sell background.
     */
    public static final int LBL_BUY = R.string.LBL_BUY;
    public static final int LBL_BUYING_POWER = R.string.LBL_BUYING_POWER;
    public static final int LBL_CLIENT_NAME = R.string.LBL_CLIENT_NAME;
    public static final int LBL_CONSIDERATION = R.string.LBL_CONSIDERATION;
    public static final int LBL_CONTACT = R.string.LBL_CONTACT;
    public static final int LBL_DEBT_RATIO = R.string.LBL_DEBT_RATIO;
    public static final int LBL_EST_CHARGES = R.string.LBL_EST_CHARGES;
    public static final int LBL_INITIAL_LOWER_LIMIT = R.string.LBL_INITIAL_LOWER_LIMIT;
    public static final int LBL_LOWER_LIMIT = R.string.LBL_LOWER_LIMIT;
    public static final int LBL_MARGIN_RATIO = R.string.LBL_MARGIN_RATIO;
    public static final int LBL_NOT_ALLOW_AMEND = R.string.LBL_NOT_ALLOW_AMEND;
    public static final int LBL_OI = R.string.LBL_OI;
    public static final int LBL_ORDER_TYPE = R.string.LBL_ORDER_TYPE;
    public static final int LBL_PRICE = R.string.LBL_PRICE;
    public static final int LBL_PRODUCT_ID = R.string.LBL_PRODUCT_ID;
    public static final int LBL_QTY = R.string.LBL_QTY;
    public static final int LBL_REG_DEVICE = R.string.LBL_REG_DEVICE;
    /**
     * LBL_SELL is the false-flag half of that confirm-button choice; changing either string
     * changes the button's label without touching its background.
     */
    public static final int LBL_SELL = R.string.LBL_SELL;
    public static final int LBL_STOP_GAIN = R.string.LBL_STOP_GAIN;
    public static final int LBL_STOP_LOSS = R.string.LBL_STOP_LOSS;
    public static final int LBL_SYMBOL = R.string.LBL_SYMBOL;
    public static final int LBL_SYSTEM_INFO = R.string.LBL_SYSTEM_INFO;
    public static final int LBL_TOVER = R.string.LBL_TOVER;
    public static final int LBL_TRADE_BALANCE_CONFIRM = R.string.LBL_TRADE_BALANCE_CONFIRM;
    public static final int LBL_TRADE_INVERT_CONFIRM = R.string.LBL_TRADE_INVERT_CONFIRM;
    public static final int LBL_TRIGGER_PRICE = R.string.LBL_TRIGGER_PRICE;
    public static final int LBL_VALIDITY = R.string.LBL_VALIDITY;
    public static final int MSG_CHG_LOGINPW_NOT_MATCH = R.string.MSG_CHG_LOGINPW_NOT_MATCH;
    public static final int MSG_CHG_LOGINPW_OLDNEW_DIFF = R.string.MSG_CHG_LOGINPW_OLDNEW_DIFF;
    public static final int MSG_MISSING_SYMBOL = R.string.MSG_MISSING_SYMBOL;
    public static final int MSG_PIN_SETUP_REQUIRED = R.string.MSG_PIN_SETUP_REQUIRED;
    public static final int MSG_TRADE_BALANCE = R.string.MSG_TRADE_BALANCE;
    public static final int MSG_TRADE_INVERT = R.string.MSG_TRADE_INVERT;
    public static final int MSG_WL_DERIVATIVES_FULL = R.string.MSG_WL_DERIVATIVES_FULL;
    public static final int MSG_WL_STOCKOPTIONS_FULL = R.string.MSG_WL_STOCKOPTIONS_FULL;
    public static final int TT_CHG_PW = R.string.TT_CHG_PW;
}
