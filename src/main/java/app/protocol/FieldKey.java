/*
 * Gives each G2 tag a fixed int code and a reverse table from code back to tag. Java builds every
 * constant first, each through one of the two constructors, and only then creates KEYS_BY_CODE and
 * runs the static block that fills it from values(). A constructor must therefore never touch the
 * map, which is still null while the constants are being built. Explicit codes are FIX tag numbers
 * below 1000, while derived codes run from 1002 (RETURN_STATUS) to 1398 (LAST_PRICE, ordinal 398),
 * so the two ranges cannot meet.
 */
package app.protocol;

import android.util.SparseArray;

/**
 * Tag names of the G2 messages. In a field map each value is written as its key's code, '=', the
 * value, SOH ('^' and EOT in the DEFAULT block). Header keys carry their FIX 4.3 tag numbers; every
 * other key's code is 1000 + its ordinal. Code switches on the ordinals by number (the header
 * switch in CompatUtils.parseMessage, Message2.applyField), so the declaration order is fixed:
 * each line starts with the ordinal of its first constant. ReservedNNN constants are keys the
 * code never names; they keep the later ordinals in place.
 */
public enum FieldKey {
	/*   0 */ None, BEGIN_STRING(8), RETURN_STATUS, RETURN_ERROR_CODE, RETURN_ERROR_MSG, QUERY_TIME, QUERY_TIME_VER2, CLIENT_ID,
	/*   8 */ MSG_STATUS, MSG_TYPE(35), PASSWORD, NEW_LOGIN_PWD, NEW_TRADE_PWD, TRADE_PWD, ONE_TIME_PASSWORD, OTP_TYPE,
	/*  16 */ KEEP_OTP_FLG, CHANNEL_ID, COUNTRY, COUNTRY_CODE, MARKET_ID, STOCK_CODE, INFO_TYPE, SENDER_COMP_ID(49),
	/*  24 */ PARA_CODE, START_NUM, END_NUM, BEGIN_DATE, END_DATE, TARGET_COMP_ID(56), REJECT_CODE(373), BUY_SELL,
	/*  32 */ PRICE, TRIGGER_PRICE, LIMIT_PRICE, ORDER_QTY, ORDER_TYPE_EXCHANGE, ORDER_TYPE_SYS, GOOD_TILL_DATE, CHECK_GOOD_TILL_DATE,
	/*  40 */ NUM_OF_ORDER, BASKET_GROUP, EXEC_INST, DIRECT, SHORT_SELL, SCRIPT_SELL, PARENT_ORDER_NUM, OR_DESTINATION,
	/*  48 */ ORIGINATE, NOTE, REMARK, PHONE_OR_PAPER, DAY_TRADE_FLAG, REF_SEQ_NUM, SBL_REPORT_LENDER_FLAG, TRANS_TYPE,
	/*  56 */ RECORD_ACTION, BANK_INTERFACE_ID, MV_TRANSFER_AMT, MV_TRANSFER_QTY, MV_PAYEE, SETTLE_LOCATION_ID, TRAN_TO_LOCATION_ID, BUSINESS_DATE,
	/*  64 */ TODO_KEY, TODO_TRANS_ID, ENTITLEMENT_ID, EXERCISED_QTY, EXERCISE_AMT, REF_NUM, SEQ_ID, LINKUP_TYPE,
	/*  72 */ LINKUP_ID, STATUS, CREATED_TIME, UPDATED_TIME, CREATED_TIME_FOR_DETAIL, UPDATED_TIME_FOR_DETAIL, CHANGE_PWD_FLAG, Reserved079,
	/*  80 */ EXERCISABLE_QTY, EMAIL, MIN_TRAN_AMT, MAX_DAILY_TRAN_AMT, USED_DAILY_TRAN_AMT, WITHDRAWABLE_AMT, AVAIL_QTY, MARKET_VALUE,
	/*  88 */ PROFIT_LOSS, EXEC_QTY, AVG_PRICE, SECURITY_TYPE, OUTSTANDING_QTY, MATCHES, CASH_ON_HOLD, AVAIL_CASH,
	/*  96 */ PURCHASING_POWER, ACCRUED_INTEREST, Reserved098, EXCHANGE(207), Reserved100, ADR_FLAG, ETF_FLAG, SHORT_SELL_FLAG,
	/* 104 */ TRADE_FLAG, Reserved105, Reserved106, Reserved107, Reserved108, Reserved109, Reserved110, Reserved111,
	/* 112 */ Reserved112, Reserved113, Reserved114, Reserved115, Reserved116, Reserved117, Reserved118, Reserved119,
	/* 120 */ Reserved120, Reserved121, Reserved122, Reserved123, Reserved124, Reserved125, Reserved126, Reserved127,
	/* 128 */ Reserved128, Reserved129, Reserved130, Reserved131, Reserved132, Reserved133, Reserved134, Reserved135,
	/* 136 */ Reserved136, Reserved137, Reserved138, Reserved139, Reserved140, Reserved141, Reserved142, Reserved143,
	/* 144 */ Reserved144, Reserved145, Reserved146, Reserved147, Reserved148, Reserved149, Reserved150, Reserved151,
	/* 152 */ Reserved152, Reserved153, Reserved154, Reserved155, Reserved156, Reserved157, Reserved158, Reserved159,
	/* 160 */ Reserved160, Reserved161, Reserved162, Reserved163, Reserved164, Reserved165, Reserved166, Reserved167,
	/* 168 */ Reserved168, Reserved169, Reserved170, Reserved171, Reserved172, Reserved173, Reserved174, Reserved175,
	/* 176 */ Reserved176, Reserved177, Reserved178, Reserved179, Reserved180, Reserved181, Reserved182, Reserved183,
	/* 184 */ Reserved184, Reserved185, Reserved186, Reserved187, Reserved188, Reserved189, Reserved190, Reserved191,
	/* 192 */ Reserved192, Reserved193, Reserved194, Reserved195, Reserved196, Reserved197, Reserved198, Reserved199,
	/* 200 */ Reserved200, Reserved201, Reserved202, Reserved203, Reserved204, Reserved205, Reserved206, Reserved207,
	/* 208 */ Reserved208, Reserved209, Reserved210, Reserved211, Reserved212, Reserved213, Reserved214, Reserved215,
	/* 216 */ Reserved216, Reserved217, Reserved218, Reserved219, Reserved220, Reserved221, Reserved222, Reserved223,
	/* 224 */ Reserved224, Reserved225, Reserved226, Reserved227, Reserved228, Reserved229, Reserved230, Reserved231,
	/* 232 */ Reserved232, Reserved233, SUSPEND_FLAG, Reserved235, Reserved236, Reserved237, Reserved238, Reserved239,
	/* 240 */ Reserved240, Reserved241, Reserved242, Reserved243, Reserved244, Reserved245, Reserved246, Reserved247,
	/* 248 */ Reserved248, Reserved249, Reserved250, Reserved251, Reserved252, Reserved253, Reserved254, Reserved255,
	/* 256 */ Reserved256, Reserved257, Reserved258, Reserved259, Reserved260, Reserved261, Reserved262, Reserved263,
	/* 264 */ Reserved264, Reserved265, Reserved266, Reserved267, Reserved268, Reserved269, Reserved270, Reserved271,
	/* 272 */ Reserved272, Reserved273, Reserved274, Reserved275, Reserved276, Reserved277, Reserved278, Reserved279,
	/* 280 */ Reserved280, Reserved281, Reserved282, Reserved283, Reserved284, Reserved285, Reserved286, Reserved287,
	/* 288 */ Reserved288, EXCHANGE_ID, STOCK_NAME, MARKET, Reserved292, Reserved293, Reserved294, Reserved295,
	/* 296 */ Reserved296, Reserved297, Reserved298, Reserved299, Reserved300, Reserved301, Reserved302, Reserved303,
	/* 304 */ Reserved304, Reserved305, Reserved306, Reserved307, Reserved308, Reserved309, Reserved310, Reserved311,
	/* 312 */ Reserved312, Reserved313, Reserved314, Reserved315, Reserved316, Reserved317, Reserved318, Reserved319,
	/* 320 */ Reserved320, Reserved321, Reserved322, Reserved323, Reserved324, Reserved325, Reserved326, Reserved327,
	/* 328 */ Reserved328, Reserved329, Reserved330, WARRANT_FLAG, Reserved332, Reserved333, Reserved334, Reserved335,
	/* 336 */ Reserved336, Reserved337, Reserved338, Reserved339, MARGIN_FLAG, Reserved341, Reserved342, Reserved343,
	/* 344 */ Reserved344, CURRENCY, Reserved346, Reserved347, Reserved348, Reserved349, Reserved350, Reserved351,
	/* 352 */ Reserved352, Reserved353, Reserved354, Reserved355, Reserved356, Reserved357, Reserved358, Reserved359,
	/* 360 */ Reserved360, Reserved361, Reserved362, Reserved363, Reserved364, Reserved365, Reserved366, Reserved367,
	/* 368 */ Reserved368, Reserved369, Reserved370, Reserved371, Reserved372, Reserved373, Reserved374, Reserved375,
	/* 376 */ Reserved376, Reserved377, Reserved378, Reserved379, Reserved380, Reserved381, Reserved382, Reserved383,
	/* 384 */ Reserved384, Reserved385, Reserved386, Reserved387, Reserved388, Reserved389, Reserved390, Reserved391,
	/* 392 */ Reserved392, Reserved393, Reserved394, Reserved395, Reserved396, Reserved397, LAST_PRICE;

	/**
	 * Codes are unique, so every key can be found again from the code it was written with.
	 */
	public static final SparseArray KEYS_BY_CODE = new SparseArray();
	/**
	 * The number written before '=' for this key, set once by a constructor: 0 for None, a FIX tag
	 * number for the header keys, and 1000 + ordinal otherwise. KEYS_BY_CODE is a raw SparseArray,
	 * so reading it back gives an Object to cast to FieldKey. A code that no key owns, such as
	 * 1001 or 1099, gives null rather than None.
	 */
	public final int code;

	static {
		// values() returns all constants in declaration order, the Reserved ones included. If two
		// keys were ever given the same code, SparseArray.put would keep only the later one, and
		// the earlier key could no longer be found by its code.
		for (FieldKey fieldKey : values()) {
			KEYS_BY_CODE.put(fieldKey.code, fieldKey);
		}
	}

	/**
	 * Derived code: BUY_SELL sits at ordinal 31, so it writes 1031. Because the code follows the
	 * position, inserting, removing or moving a constant changes the code of every constant after
	 * it, and so changes the messages they write. Renaming a ReservedNNN entry keeps every
	 * ordinal; adding a line does not.
	 */
	FieldKey() {
		// None keeps 0, the value a code that does not parse reads as.
		this.code = ordinal() == 0 ? 0 : 1000 + ordinal();
	}

	/**
	 * Header keys take their FIX tag as given and ignore the ordinal: EXCHANGE, at ordinal 99,
	 * writes 207, so its derived slot 1099 belongs to no key. An explicit code must stay unique
	 * across the whole enum, or KEYS_BY_CODE loses a key.
	 */
	FieldKey(int code) {
		this.code = code;
	}
}
