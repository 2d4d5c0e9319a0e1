package app.message;

/**
 * Gateway order status codes ("orderStatus"); MessageDispatcher.mapOrderStatus maps them by
 * ordinal, and the wire code is the ordinal.
 */
public enum RawOrderStatus {
	/*  0 */ Unknown, Failed, CancelFailed, ModifyFailed, Reserved4, Sending, Reserved6, Adding,
	/*  8 */ PendingInactive, Modifying, Cancelling, Activating, Inactivating, InactivePending, Reserved14, Reserved15,
	/* 16 */ Reserved16, Reserved17, Reserved18, Reserved19, Reserved20, Reserved21, Reserved22, Reserved23,
	/* 24 */ Waiting, Inactive, Outstanding, Filled, Cancelled, Deleted, Expired, Killed,
	/* 32 */ StopInMarket, ParkingNew, ParkingModify, ParkingCancel;

	public static RawOrderStatus fromCode(int code) {
		RawOrderStatus[] all = values();
		return code >= 0 && code < all.length ? all[code] : Unknown;
	}
}
