package app.message;

/**
 * Gateway order actions ("actionType" / "remarks" in order-book replies). MessageDispatcher maps
 * them by ordinal to the instruction types it shows (PLACE_ORDER 24, MOD_ORDER 25,
 * REPLY_MAK_DEL_ORDER 26, ACT_ORDER 31, PLACE_STOP_ORDER 30, PLACE_STOP_ORDER_FAILED 35), which
 * fixes their positions; the wire code is the ordinal.
 */
public enum OrderAction {
	/*  0 */ Reserved0, Reserved1, Reserved2, Reserved3, Reserved4, Reserved5, Reserved6, PLACE_ORDER,
	/*  8 */ MOD_ORDER, REPLY_MAK_DEL_ORDER, Reserved10, Reserved11, Reserved12, Reserved13, Reserved14, Reserved15,
	/* 16 */ Reserved16, Reserved17, ACT_ORDER, Reserved19, Reserved20, Reserved21, PLACE_STOP_ORDER, Reserved23,
	/* 24 */ Reserved24, Reserved25, Reserved26, PLACE_STOP_ORDER_FAILED;

	public final int code = ordinal();
}
