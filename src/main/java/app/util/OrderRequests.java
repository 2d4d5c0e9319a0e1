/*
 * Builds protocol request messages for trading actions. Each builder checks its inputs, fills a
 * FieldMap with string, numeric and boolean fields, wraps it in a single DEFAULT RequestGroup and
 * returns a Message2 tagged with an ActionType, sometimes also with a country string. Helper
 * methods turn enum constants, dates, prices and OTP type numbers into wire strings, and fall back
 * to "" for unmapped or absent values. The static currentMarket decides whether Vietnam-only
 * fields such as trade password and OTP are added, and settings supplies the keep-OTP flag, so
 * currentMarket must be set before requests are built. Most builders return null instead of a
 * message when a required input is empty or of the wrong type.
 */
package app.util;

import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.model2.CountryCode;
import app.model2.Locales;
import app.model2.MarketCode;
import app.model2.TransactionType;
import app.order.model.DateMetadata;
import app.order.model.Metadata;
import app.order.model.TrackMetadata;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.settings.MarketState;
import app.util2.DataUtils;

public final class OrderRequests {
    /**
     * Shared singleton whose keepOtpFlag is read each time a Vietnam order, cancel or amend
     * request carries an OTP.
     */
    public static final MarketState settings = MarketState.getInstance();
    /**
     * Mutable process-wide market selector, HK by default. newOrderRequest, cancelOrderRequest,
     * melbeLioRequest and otpQueryRequest branch on it, so changing it changes what later requests
     * from those builders contain.
     */
    public static CountryCode currentMarket = CountryCode.HK;

    /** Country string for a {@link MarketCode}, switched on the constant's position. */
    public static String countryCodeOf(MarketCode marketCode) {
        String code;
        // The mapping depends on MarketCode declaration order. Positions 1, 7 and 8 give "HK", 2
        // and 3 give "CN", 4 to 6 give "US", and any other position, including 0, falls to null
        // and then "". Reordering or inserting constants in MarketCode changes these results. A
        // null marketCode throws NullPointerException.
        switch (marketCode.ordinal()) {
            case 1:
            case 7:
            case 8:
                code = "HK";
                break;
            case 2:
            case 3:
                code = "CN";
                break;
            case 4:
            case 5:
            case 6:
                code = "US";
                break;
            default:
                code = null;
                break;
        }
        return code != null ? code : "";
    }

    /** Convert a {@link CountryCode} into its "HK"/"VN"/"ID"/"TH" string, switched on the constant's position. */
    public static String marketCodeOf(CountryCode countryCode) {
        // Positions 0 to 3 map to the four strings in order, and any other position returns "". As
        // with countryCodeOf, the result follows the enum's declaration order, not the constant's
        // name.
        switch (countryCode.ordinal()) {
            case 0: return "HK";
            case 1: return "VN";
            case 2: return "ID";
            case 3: return "TH";
            default: return "";
        }
    }

    /**
     * Formats with DataUtils.formatDate and passes number through unchanged, using
     * "yyyyMMdd-HHmmss" when includeTime is true and "yyyyMMdd" otherwise. A date that
     * CompatUtils.isNullOrEpoch flags, or a null or empty formatter result, yields "", so callers
     * can put the value straight into a string field.
     */
    public static String formatDateOrEmpty(int number, Date date, boolean includeTime) {
        String pattern = includeTime ? "yyyyMMdd-HHmmss" : "yyyyMMdd";
        final String str = !CompatUtils.isNullOrEpoch(date) ? DataUtils.formatDate(number, pattern, date) : null;
        return !TextUtils.isEmpty(str) ? str : "";
    }

    /**
     * Millisecond variant with dashes and colons. Unlike formatDateOrEmpty, it does not replace an
     * empty formatter result with "".
     */
    public static String formatDateTimeMillis(int number, Date date) {
        return !CompatUtils.isNullOrEpoch(date) ? DataUtils.formatDate(number, "yyyy-MM-dd HH:mm:ss.SSS", date) : "";
    }

    /** Convert a {@link TransactionType} into its short code, switched on the constant's position. */
    public static String conditionCodeOf(TransactionType type) {
        String code;
        // Position 1 maps to "", the same as an unmapped position. Positions 2 to 12 each give a
        // three-letter code, and all others, including 0, give "". The result depends on
        // TransactionType declaration order.
        switch (type.ordinal()) {
            case 1: code = ""; break;
            case 2: code = "CPC"; break;
            case 3: code = "CPI"; break;
            case 4: code = "CPS"; break;
            case 5: code = "SCN"; break;
            case 6: code = "SSM"; break;
            case 7: code = "SBL"; break;
            case 8: code = "SCD"; break;
            case 9: code = "SAM"; break;
            case 10: code = "SBC"; break;
            case 11: code = "OCT"; break;
            case 12: code = "ORS"; break;
            default: code = null;
        }
        return !TextUtils.isEmpty(code) ? code : "";
    }

    public static String otpTypeCodeOf(int otpType) {
        String str;
        // The type is shifted down by one before matching, so otpType 2 gives "O", 3 gives "G", 4
        // gives "L", and 1 or any other value gives "".
        int i = otpType - 1;
        if (i != 1) {
            str = i != 2 ? i != 3 ? null : "L" : "G";
        } else {
            str = "O";
        }
        return !TextUtils.isEmpty(str) ? str : "";
    }

    public static String formatPrice(double price) {
        // Always three decimals in a fixed locale rather than the device locale; for example 12.5
        // becomes "12.500" and 3 becomes "3.000". NaN marks "no price" and becomes "", which lets
        // builders send an empty price field.
        final String text = !Double.isNaN(price) ? String.format(Locales.US_LOCALE, "%.3f", price) : null;
        return !TextUtils.isEmpty(text) ? text : "";
    }

    public static Message2 handleOtpRequest(String otp, int otpType) {
        // A null or empty otp returns null. The type goes through otpTypeCodeOf, so an unmapped
        // type is sent as an empty OTP_TYPE rather than rejected.
        if (TextUtils.isEmpty(otp)) {
            return null;
        }

        // Handle OTP.
        FieldMap otpFields = new FieldMap();
        otpFields.putString(FieldKey.ONE_TIME_PASSWORD, otp);
        otpFields.putString(FieldKey.OTP_TYPE, otpTypeCodeOf(otpType));

        RequestGroup group1 = new RequestGroup(MessageType.DEFAULT);
        group1.add(otpFields, false);

        Message2 out = new Message2(ActionType.HandleOTP);
        out.addGroup(group1);
        return out;
    }

    public static Message2 newOrderRequest(Metadata order, String otp) {
        // Any Metadata other than TrackMetadata, including null, returns null.
        if (!(order instanceof TrackMetadata)) {
            return null;
        }

        TrackMetadata trackMetadata = (TrackMetadata) order;

        // trackNumber is passed as the formatter's number argument. An addedDate flagged by
        // isNullOrEpoch sends an empty GOOD_TILL_DATE.
        final String str = formatDateOrEmpty(trackMetadata.trackNumber, trackMetadata.addedDate, true);
        String dateStr = str;

        String countryCode = countryCodeOf(trackMetadata.mode);
        // When mode's position is unmapped, the country falls back to title, and a null title
        // gives "". The same value is passed to the Message2 constructor below.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = trackMetadata.title != null ? trackMetadata.title : "";
        }

        String channel = trackMetadata.composer != null ? trackMetadata.composer : "";
        // composer selects which fields hold the prices. For "212", price, trigger and limit come
        // from latitude, longitude and altitude. For "211" they come from speed, bearing and
        // accuracy. For any other value only price is set, from latitude, while trigger and limit
        // are NaN and so sent as "". For example, composer "300" with latitude 8.2 sends PRICE
        // "8.200", TRIGGER_PRICE "" and LIMIT_PRICE "".
        boolean acquire = channel.equals("212");
        boolean fixed = channel.equals("211");
        String price = formatPrice(acquire ? trackMetadata.latitude : (fixed ? trackMetadata.speed : trackMetadata.latitude));
        String triggerPrice = formatPrice(acquire ? trackMetadata.longitude : (fixed ? trackMetadata.bearing : Double.NaN));
        String limitPrice = formatPrice(acquire ? trackMetadata.altitude : (fixed ? trackMetadata.accuracy : Double.NaN));

        // Routing destination by the MarketCode constant's position.
        String orDestination;
        // Positions 7 and 8 get their own destinations and 9 to 11 share one. Any other position
        // leaves it null, and OR_DESTINATION is then left out rather than sent empty. Positions 7
        // and 8 also map to "HK" in countryCodeOf, while 9 to 11 fall back to title for the
        // country.
        switch (trackMetadata.mode.ordinal()) {
            case 7: orDestination = "FUTU"; break;
            case 8: orDestination = "PHILLIP"; break;
            case 9:
            case 10:
            case 11: orDestination = "OME"; break;
            default: orDestination = null;
        }

        FieldMap orderFields = new FieldMap();
        orderFields.putString(FieldKey.COUNTRY, countryCode);
        orderFields.putString(FieldKey.ORIGINATE, trackMetadata.artist != null ? trackMetadata.artist : "");
        orderFields.putString(FieldKey.CLIENT_ID, trackMetadata.value != null ? trackMetadata.value : "");
        // enabled true means buy, false means sell.
        orderFields.putString(FieldKey.BUY_SELL, trackMetadata.enabled ? "B" : "S");
        orderFields.putString(FieldKey.STOCK_CODE, trackMetadata.genre != null ? trackMetadata.genre : "");
        orderFields.putString(FieldKey.ORDER_TYPE_EXCHANGE, channel);
        orderFields.putString(FieldKey.PRICE, price);
        orderFields.putString(FieldKey.TRIGGER_PRICE, triggerPrice);
        orderFields.putString(FieldKey.LIMIT_PRICE, limitPrice);
        // Quantity is sent as a long taken from timestamp.
        orderFields.putLong(FieldKey.ORDER_QTY, trackMetadata.timestamp);
        orderFields.putString(FieldKey.CURRENCY, trackMetadata.comment != null ? trackMetadata.comment : "");
        orderFields.putString(FieldKey.GOOD_TILL_DATE, dateStr);
        // The flag is inverted: hasAudio true sends "N", false sends "Y".
        orderFields.putString(FieldKey.CHECK_GOOD_TILL_DATE, trackMetadata.hasAudio ? "N" : "Y");
        // Fixed values for a single order outside any basket, with no execution instruction,
        // direct flag, short or script sell, or parent order.
        orderFields.putInt(FieldKey.NUM_OF_ORDER, 1);
        orderFields.putString(FieldKey.BASKET_GROUP, "0");
        orderFields.putString(FieldKey.EXEC_INST, "");
        orderFields.putString(FieldKey.DIRECT, "");
        orderFields.putBoolean(FieldKey.SHORT_SELL, false);
        orderFields.putBoolean(FieldKey.SCRIPT_SELL, false);
        orderFields.putString(FieldKey.PARENT_ORDER_NUM, "");

        // REMARK is added only for a non-empty source, so an absent remark is omitted rather than
        // sent as "".
        if (!TextUtils.isEmpty(trackMetadata.source)) {
            orderFields.putString(FieldKey.REMARK, trackMetadata.source);
        }
        if (!TextUtils.isEmpty(orDestination)) {
            orderFields.putString(FieldKey.OR_DESTINATION, orDestination);
        }

        // The Vietnam branch follows the global currentMarket, while the HK branch tests the
        // order's own kind. When currentMarket is VN, EXCHANGE_ID is never added, even for an
        // order whose kind is HK.
        if (currentMarket == CountryCode.VN) {
            orderFields.putString(FieldKey.NOTE, "");
            orderFields.putString(FieldKey.PHONE_OR_PAPER, "I");
            orderFields.putBoolean(FieldKey.DAY_TRADE_FLAG, trackMetadata.hasVideo);

            // description is added only when isSet is true; otherwise the field is absent.
            if (trackMetadata.isSet) {
                // The trade password.
                orderFields.putString(FieldKey.TRADE_PWD, trackMetadata.description);
            }

            // The OTP and the keep flag travel together, and an empty otp omits both.
            if (!TextUtils.isEmpty(otp)) {
                orderFields.putString(FieldKey.ONE_TIME_PASSWORD, otp);
                orderFields.putBoolean(FieldKey.KEEP_OTP_FLG, settings.keepOtpFlag);
            }
        } else if (trackMetadata.kind == CountryCode.HK) {
            orderFields.putString(FieldKey.EXCHANGE_ID, trackMetadata.album != null ? trackMetadata.album : "");
        }

        RequestGroup group = new RequestGroup(MessageType.DEFAULT);
        group.add(orderFields, false);

        // This message is tagged with the country string, which is "" when neither mode nor title
        // gives one.
        Message2 out = new Message2(ActionType.NewOrder, countryCode);
        out.addGroup(group);
        return out;
    }

    public static Message2 changeLoginPasswordRequest(String oldPwd, String newPwd) {
        // A null or empty value for either password returns null.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            return null;
        }

        final FieldMap m = new FieldMap();
        m.putString(FieldKey.PASSWORD, oldPwd);
        m.putString(FieldKey.NEW_LOGIN_PWD, newPwd);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(m, false);

        final Message2 out = new Message2(ActionType.ChangeLoginPW);
        out.addGroup(g);
        return out;
    }

    public static Message2 cancelOrderRequest(String clientId, String refSeqNum, MarketCode market, boolean tpwdNumOk, String tpwdNum, String otpPwd) {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(refSeqNum)) {
            return null;
        }

        final FieldMap cancelFields = new FieldMap();
        cancelFields.putString(FieldKey.REF_SEQ_NUM, refSeqNum);
        cancelFields.putString(FieldKey.CLIENT_ID, clientId);

        if (currentMarket == CountryCode.VN) {
            cancelFields.putString(FieldKey.PHONE_OR_PAPER, "I");

            // In Vietnam mode tpwdNum is added whenever tpwdNumOk is true, whatever its content.
            // The OTP pair is added only when otpPwd is non-empty.
            if (tpwdNumOk) {
                cancelFields.putString(FieldKey.TRADE_PWD, tpwdNum);
            }
            if (!TextUtils.isEmpty(otpPwd)) {
                cancelFields.putString(FieldKey.ONE_TIME_PASSWORD, otpPwd);
                cancelFields.putBoolean(FieldKey.KEEP_OTP_FLG, settings.keepOtpFlag);
            }
        }

        // The message country comes from market alone, with no fallback to another code. An
        // unmapped position gives "", and a null market throws NullPointerException.
        final String countryCode =  countryCodeOf(market);

        final RequestGroup group = new RequestGroup(MessageType.DEFAULT);
        group.add(cancelFields, false);

        final Message2 out = new Message2(ActionType.CancelOrder, countryCode);
        out.addGroup(group);
        return out;
    }

    public static Message2 melbeLioRequest(String clientId, String refSeqNum, double price, long quantity, boolean tpwdNumOk, String tpwdNum, String otpPwd) {
        // Returns null when clientId or refSeqNum is empty. The new price goes through
        // formatPrice, so NaN sends an empty PRICE.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(refSeqNum)) {
            return null;
        }

        final FieldMap amendFields = new FieldMap();
        amendFields.putString(FieldKey.REF_SEQ_NUM, refSeqNum);
        amendFields.putString(FieldKey.CLIENT_ID, clientId);
        amendFields.putString(FieldKey.PRICE, formatPrice(price));
        amendFields.putLong(FieldKey.ORDER_QTY, quantity);

        // Adds the same Vietnam-only extras as cancelOrderRequest, under the same conditions.
        if (currentMarket == CountryCode.VN) {
            amendFields.putString(FieldKey.PHONE_OR_PAPER, "I");

            if (tpwdNumOk) {
                amendFields.putString(FieldKey.TRADE_PWD, tpwdNum);
            }
            if (!TextUtils.isEmpty(otpPwd)) {
                amendFields.putString(FieldKey.ONE_TIME_PASSWORD, otpPwd);
                amendFields.putBoolean(FieldKey.KEEP_OTP_FLG, settings.keepOtpFlag);
            }
        }

        final RequestGroup group = new RequestGroup(MessageType.DEFAULT);
        group.add(amendFields, false);

        // No country is attached to this message, unlike cancelOrderRequest.
        final Message2 out = new Message2(ActionType.MelbeLio);
        out.addGroup(group);
        return out;
    }

    // Service to query orders... (ActionType.RefreshOrder)
    public static Message2 refreshOrderRequest(DateMetadata meta) {
        // meta is not null-checked, so a null argument throws NullPointerException here. Both
        // bounds use meta.count as the formatter's number and include the time. A missing start or
        // end date sends an empty bound.
        final String begin = formatDateOrEmpty(meta.count, meta.startDate, true);
        final String end = formatDateOrEmpty(meta.count, meta.endDate, true);

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.CLIENT_ID, meta.value != null ? meta.value : "");
        q.putString(FieldKey.BEGIN_DATE, begin);
        q.putString(FieldKey.END_DATE, end);
        // START_NUM 1 and END_NUM -1 are sent as fixed values on every query.
        q.putInt(FieldKey.START_NUM, 1);
        q.putInt(FieldKey.END_NUM, -1);
        q.putString(FieldKey.STOCK_CODE, !TextUtils.isEmpty(meta.label) ? meta.label : "");
        q.putBoolean(FieldKey.SBL_REPORT_LENDER_FLAG, false);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.RefreshOrder);
        out.addGroup(g);
        return out;
    }

    public static Message2 orderExecutionDetailRequest(String refSeqNum) {
        // An empty refSeqNum returns null; otherwise the request carries only that one field.
        if (TextUtils.isEmpty(refSeqNum)) {
            return null;
        }

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.REF_SEQ_NUM, refSeqNum);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.OrderExecutionDetail);
        out.addGroup(g);
        return out;
    }

    public static Message2 orderInstructionRequest(String refSeqNum) {
        // Same shape as orderExecutionDetailRequest, sent under a different action.
        if (TextUtils.isEmpty(refSeqNum)) {
            return null;
        }

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.REF_SEQ_NUM, refSeqNum);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.OrderInstruction);
        out.addGroup(g);
        return out;
    }

    public static Message2 clientInfoRequest(String clientId) {
        // An empty clientId returns null; the message carries no country.
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.CLIENT_ID, clientId);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.ClientBasicInfo);
        out.addGroup(g);
        return out;
    }

    public static Message2 milaVanRequest(String clientId, CountryCode countryCode) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }

        final FieldMap q = new FieldMap();
        // Country comes only from countryCode via marketCodeOf, so a position outside 0 to 3 sends
        // an empty COUNTRY.
        q.putString(FieldKey.COUNTRY, marketCodeOf(countryCode));
        q.putString(FieldKey.CLIENT_ID, clientId);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.MilaVan);
        out.addGroup(g);
        return out;
    }

    public static Message2 instrumentInfoRequest(String stockCode, MarketCode marketCode, CountryCode countryCode) {
        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }

        final String currentCountry = countryCodeOf(marketCode);
        // marketCode takes precedence, and countryCode is used only when marketCode maps to "".
        // For example, a MarketCode at position 2 sends "CN" whatever countryCode is, while one at
        // position 0 with a CountryCode at position 1 sends "VN".
        final String country = !TextUtils.isEmpty(currentCountry) ? currentCountry : marketCodeOf(countryCode);

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.COUNTRY, country);
        q.putString(FieldKey.STOCK_CODE, stockCode);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.InstrumentInfo);
        out.addGroup(g);
        return out;
    }

    public static Message2 stockHoldingRequest(String clientId, CountryCode countryCode, String stockCode, MarketCode marketCode, String exchangeId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }

        final String currentCountry = countryCodeOf(marketCode);
        final String country = !TextUtils.isEmpty(currentCountry) ? currentCountry : marketCodeOf(countryCode);

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.COUNTRY, country);
        q.putString(FieldKey.CLIENT_ID, clientId);

        final ActionType action;
        // A non-empty stockCode asks for one holding and adds STOCK_CODE. It also adds
        // EXCHANGE_ID, with null sent as "", when the countryCode argument is HK. An empty
        // stockCode asks for all holdings with only country and client.
        if (!TextUtils.isEmpty(stockCode)) {
            // Single stock holding.
            action = ActionType.StockHolding;
            q.putString(FieldKey.STOCK_CODE, stockCode);
            if (countryCode == CountryCode.HK) {
                q.putString(FieldKey.EXCHANGE_ID, exchangeId != null ? exchangeId : "");
            }
        } else {
            // All stock holding.
            action = ActionType.StockHoldingAll;
        }

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(action);
        out.addGroup(g);
        return out;
    }

    public static Message2 otpQueryRequest(String clientId, int transType, int otpType) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }

        // OTP Query doesn't have country code.
        final FieldMap q = new FieldMap();

        // In Vietnam, otpType 1 sends client and transaction type, while any other otpType sends
        // only OTP_TYPE and no client id. HK sends only the client id. Any other market sends an
        // empty field map, but a message is still returned.
        if (currentMarket == CountryCode.VN) {
            if (otpType != 1) {
                q.putString(FieldKey.OTP_TYPE, otpTypeCodeOf(otpType));
            } else {
                q.putString(FieldKey.CLIENT_ID, clientId);

                String tradeType = "";
                // transType is shifted down by one: 2 gives "TO", 3 gives "TI", and anything else
                // sends an empty TRANS_TYPE.
                switch (transType - 1) {
                    case 1:
                        tradeType = "TO";
                        break;
                    case 2:
                        tradeType = "TI";
                        break;
                }
                q.putString(FieldKey.TRANS_TYPE, TextUtils.isEmpty(tradeType) ? "" : tradeType);
            }
        } else if (currentMarket == CountryCode.HK) {
            q.putString(FieldKey.CLIENT_ID, clientId);
        }

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.QueryOTP);
        out.addGroup(g);
        return out;
    }

    public static Message2 placeOrderRequest(TrackMetadata order) {
        // order is not null-checked. Vietnam handling here follows the order's own kind, not
        // currentMarket.
        boolean isVietnam = order.kind == CountryCode.VN;

        final FieldMap q = new FieldMap();
        q.putString(FieldKey.COUNTRY, order.title != null ? order.title : "");
        q.putString(FieldKey.CLIENT_ID, order.value != null ? order.value : "");

        String exchangeId;
        if (isVietnam) {
            // Vietnamese exchange names by exchange number.
            switch (order.rating) {
                case 1: exchangeId = "HOSE"; break;
                case 2: exchangeId = "HASTC"; break;
                case 3: exchangeId = "UPCOM"; break;
                default: exchangeId = null;
            }
            if (TextUtils.isEmpty(exchangeId)) {
                exchangeId = "";
            }
        } else {
            exchangeId = order.album;
        }
        q.putString(FieldKey.EXCHANGE_ID, exchangeId);
        q.putString(FieldKey.STOCK_CODE, order.genre != null ? order.genre : "");

        // Vietnamese session price code for the order type, if any.
        String orderType = order.composer;
        String priceCode = null;
        // Codes are matched as exact strings, so "010" and "10" differ. "08" also depends on
        // rating: rating 2 gives "MTL" and any other rating gives "MP".
        if (!TextUtils.isEmpty(orderType)) {
            switch (orderType) {
                case "01": priceCode = "ATO"; break;
                case "06": priceCode = "ATC"; break;
                case "08": priceCode = order.rating == 2 ? "MTL" : "MP"; break;
                case "09": priceCode = "PLO"; break;
                case "010": priceCode = "MOK"; break;
                case "011": priceCode = "MAK"; break;
                default: break;
            }
        }
        if (TextUtils.isEmpty(priceCode)) {
            priceCode = "";
        }
        // In Vietnam a mapped session code replaces the numeric price; otherwise latitude is
        // formatted. For example, a Vietnam order with composer "06" sends PRICE "ATC", while the
        // same order outside Vietnam with latitude 10 sends "10.000".
        final String price = !isVietnam || TextUtils.isEmpty(priceCode) ? formatPrice(order.latitude) : priceCode;
        q.putString(FieldKey.PRICE, price);
        q.putLong(FieldKey.ORDER_QTY, order.timestamp);
        q.putString(FieldKey.BUY_SELL, order.enabled ? "B" : "S");
        // composer is sent again here, unmapped, as the system order type.
        q.putString(FieldKey.ORDER_TYPE_SYS, !TextUtils.isEmpty(order.composer) ? order.composer : "");
        if (isVietnam) {
            q.putBoolean(FieldKey.DAY_TRADE_FLAG, order.hasVideo);
        }

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        // Sent under ActionType.BuyingPower, the same action as buyingPowerRequest, with no
        // country attached to the message.
        final Message2 out = new Message2(ActionType.BuyingPower);
        out.addGroup(g);
        return out;
    }

    public static Message2 buyingPowerRequest(String clientId, CountryCode countryCode) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }

        final FieldMap q = new FieldMap();
        // As in milaVanRequest, the country depends only on countryCode's position.
        q.putString(FieldKey.COUNTRY, marketCodeOf(countryCode));
        q.putString(FieldKey.CLIENT_ID, clientId);

        final RequestGroup g = new RequestGroup(MessageType.DEFAULT);
        g.add(q, false);

        final Message2 out = new Message2(ActionType.BuyingPower);
        out.addGroup(g);
        return out;
    }
}
