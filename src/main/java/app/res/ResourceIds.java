/*
 * Holds int constants that other code reads by field name.
 */
package app.res;

public final class ResourceIds {
    public static final int advertisement;
    public static final int config_futures_srv;
    public static final int config_info_news;
    /**
     * A field given its value in the declaration is a constant variable, which javac copies into
     * the code that uses it. Changing one therefore needs those callers recompiled.
     */
    public static final int config_info_news_old = 2131623939;
    public static final int config_info_srv = 2131623940;
    public static final int config_info_tr;
    public static final int config_stockopts_srv;
    public static final int config_trade_srv = 2131623943;
    public static final int config_wlprofile = 2131623944;
    public static final int def_template;
    public static final int icconfig;
    public static final int layout_b_def;
    public static final int layout_ip_def;
    public static final int layout_t_def;
    public static final int layout_tp_def;
    public static final int pmconfig = 2131623952;
    public static final int trade_func_ex = 2131623953;

    static {
        advertisement = 2131623936;
        config_futures_srv = 2131623937;
        config_info_news = 2131623938;
        config_info_tr = 2131623941;
        config_stockopts_srv = 2131623942;
        def_template = 2131623945;
        icconfig = 2131623946;
        layout_b_def = 2131623947;
        layout_ip_def = 2131623948;
        layout_t_def = 2131623949;
        layout_tp_def = 2131623950;
    }

}
