/*
 * Runs a client session against a JSON-over-websocket gateway and reports to a NetworkMgr listener
 * in two ways: numbered login events, named by StatusNames, and forwarded InfoMessages. The state
 * field sets the order of calls. login connects from state 1 and sets 2, a transport callback to
 * onStateChanged with status 3 sends Login, onLoginResponse sets 4, a successful Rebuild in
 * onResponse sets 5, and disconnect returns to 1. Each outgoing request takes a numbered slot from
 * allocateRequest and is serialized by buildRequestJson. sendMessage also counts price
 * subscriptions per product.
 */
package app.gateway;

import android.support.v4.media.JsonUtils;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import androidx.fragment.app.EnumInts;

import app.cache.ListHolder;
import app.lang.Language;
import app.message.InfoMessage;
import app.message.MessageType;
import app.slot.SlotKey;
import app.trade.NetworkMgr;
import app.util.DemoModeContent;
import app.websocket.WebSocketConnection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GatewayClient {

    /**
     * Holds per-product subscription counts. sendMessage raises them for MarketPrice requests and
     * consumes them for UnsubscribePrice ones, and disconnect clears them.
     */
    public final ListHolder subscriptions;
    public NetworkMgr listener = null;
    /**
     * Maps each wire request id in use (1 to 255) to its SlotKey. Every access synchronizes on
     * this map, and disconnect walks it to fail outstanding requests.
     */
    public final HashMap requests;
    public final LinkedBlockingQueue sendQueue;
    public final LinkedBlockingQueue receiveQueue;
    public String appName = null;
    public String appVersion = null;
    public String osVersion = null;
    public String deviceBrand = null;
    public String accountId = "";
    public String session = "";
    public String token = "";
    public String serverAddress = "";
    public boolean forceChangePassword = false;
    /**
     * Caller id for the login handshake: login sets it to 0 when it starts connecting, and
     * disconnect puts back Integer.MIN_VALUE.
     */
    public int pendingId = Integer.MIN_VALUE;
    public int requestCounter = 0;
    public Date lastActivity;
    public final String logTag;
    public String password = "";
    public int tokenCreateTime = 0;
    public String deviceId = null;
    public int channel = 1;
    public WebSocketConnection transport = null;
    public int state = 1;
    public int serverPort = Integer.MIN_VALUE;
    public Timer timer = null;
    /**
     * When 2, requests carry userID instead of custodianID, Login carries device and OTP-bypass
     * fields, and onLoginResponse keeps the returned session.
     */
    public int userType;

    public GatewayClient(String suffix) {
        requests = new HashMap();
        sendQueue = new LinkedBlockingQueue();
        receiveQueue = new LinkedBlockingQueue();
        subscriptions = new ListHolder(7);
        lastActivity = CompatUtils.epochDate();
        timer = new Timer();
        // TimeoutTask runs every second from construction on; finalize cancels this timer.
        timer.scheduleAtFixedRate(new TimeoutTask(this), 0L, 1000L);
        new Thread(new UiTask(0, this), "G2FF-RecvThread").start();
        Boolean notEmpty = !TextUtils.isEmpty(suffix);
        // Gives "GatewayClient" for a null or empty suffix, and for example "GatewayClient-A" for
        // suffix "A".
        logTag = String.format(Locale.US, "%s%s%s", GatewayClient.class.getSimpleName(), notEmpty.booleanValue() ? "-" : "", !notEmpty.booleanValue() ? "" : suffix);
    }

    /**
     * Collects the distinct productID values of the body's productList in first-seen order, so
     * [{productID:"X"},{productID:"X"}] gives ["X"]. A missing body is replaced by an empty
     * JSONObject, and a body without productList yields an empty list.
     */
    public static ArrayList extractProductIds(InfoMessage info) {
        ArrayList<String> ids = new ArrayList<>();
        if (info.body == null) {
            info.body = new JSONObject();
        }
        JSONObject obj = info.body;
        if (JsonUtils.hasValue(obj, "productList")) {
            JSONArray array = JsonUtils.getArray(obj, "productList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = null;
                try {
                    item = array.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String productId = JsonUtils.getString(item, "productID");
                if (!ids.contains(productId)) {
                    ids.add(productId);
                }
            }
        }
        return ids;
    }

    /**
     * Starts a connection in state 1 or sends the OTP step in state 3. In other states it returns
     * at once when otp is null and otherwise does nothing. In state 3 an empty otp sends
     * RetriveOTP and a non-empty one sends VerifyOTP with it. Once JSON is handed to the transport
     * no event is raised here, whatever send returns.
     */
    public final void login(String accountId, String password, String otp, String token, int tokenCreateTime, String deviceId) {
        int state = this.state;
        if (state != 1 && otp == null) {
            return;
        }
        int errorCode = 4;
        boolean success = false;
        if (state == 3) {
            // The OTP request reuses the pending login id. The slot number becomes the wire
            // requestID, or 0 if all 255 slots are taken.
            SlotKey slotKey = allocateRequest(this.pendingId, MessageType.VerifyOTP);
            int requestId = 0;
            if (slotKey != null) {
                requestId = slotKey.slotType;
            }
            boolean isRetriveOTP = otp != null && otp.length() == 0;
            String json = null;
            if (isRetriveOTP) {
                JSONObject body = new JSONObject();
                InfoMessage request1 = new InfoMessage(requestId, MessageType.RetriveOTP);
                request1.body = body;
                json = buildRequestJson(request1);
            } else if (!TextUtils.isEmpty(otp)) {
                JSONObject body = new JSONObject();
                JsonUtils.putString(body, "OTPPassword", otp);
                JsonUtils.putInt(body, "needBypassCode", 1);
                InfoMessage request = new InfoMessage(requestId, MessageType.VerifyOTP);
                request.body = body;
                json = buildRequestJson(request);
            }
            // With no JSON the session is torn down, which returns state to 1, and errorCode stays
            // 4 so the check at the end reports it.
            if (TextUtils.isEmpty(json)) {
                disconnect();
            } else {
                CompatUtils.logInfo(logTag, isRetriveOTP ? "RetriveOTP:  " : "SendLogin VerifyOTP: ");
                lastActivity = CompatUtils.now();
                success = transport.send(json);
                errorCode = 1;
            }
        } else {
            if (state == 1) {
                // accountId and password must both be non-empty. Otherwise nothing is stored and
                // event 4 (ERR_LoginFail) goes out just below.
                if (accountId != null && accountId.length() > 0 && password != null && password.length() > 0) {
                    this.accountId = accountId;
                    this.password = password;
                    this.token = token;
                    this.deviceId = deviceId;
                    this.tokenCreateTime = tokenCreateTime;
                    CompatUtils.logInfo(logTag, "Connect Server: ");
                    if (transport == null) {
                        transport = new WebSocketConnection();
                        transport.listener = this;
                    }
                    if (transport != null) {
                        transport.lastError = null;
                        // Login is not sent here. onStateChanged sends it when status 3 arrives,
                        // and pendingId 0 is the caller id that request's slot records.
                        transport.connect(serverAddress, serverPort);
                        this.state = 2;
                        pendingId = 0;
                        lastActivity = CompatUtils.now();
                        success = true;
                    }
                }
                if (!success) {
                    NetworkMgr networkMgr = listener;
                    if (networkMgr != null) {
                        networkMgr.handleG2FFLoginEvent(this, 4, null);
                    }
                }
            }
            errorCode = 1;
        }
        // Only the state-3 path can still hold errorCode 4 here, since the state-1 failure was
        // already reported above.
        if (!success && errorCode != 1) {
            NetworkMgr networkMgr2 = listener;
            if (networkMgr2 != null) {
                networkMgr2.handleG2FFLoginEvent(this, errorCode, null);
            }
        }
    }

    /**
     * Tears the session down. From state 5 it first answers every outstanding request except None
     * and Login with a code -99 "Disconnected" message, and sends Logout under the fixed requestId
     * 999. Everything after that runs whatever the state.
     */
    public final void disconnect() {
        if (this.state == 5) {
            CompatUtils.logInfo(logTag, "disconnectG2FF");
            synchronized (requests) {
                for (Integer requestId : (Set<Integer>) this.requests.keySet()) {
                    SlotKey request = (SlotKey) this.requests.get(requestId);
                    MessageType p = request.kind;
                    if (p != MessageType.None && p != MessageType.Login) {
                        InfoMessage msg = new InfoMessage(requestId.intValue(), p);
                        msg.session = this.session;
                        msg.code = -99;
                        msg.requestIndex = request.subType;
                        msg.detail.setText(Language.English, "Disconnected");
                        if (this.listener != null) {
                            this.listener.handleG2FFMessage(this, msg);
                        }
                    }
                }
            }
            JSONObject jo = new JSONObject();
            JsonUtils.putString(jo, "custodianID", this.accountId);
            JsonUtils.putString(jo, "session", this.session);
            InfoMessage sm = new InfoMessage(999, MessageType.Logout);
            sm.body = jo;
            String json = buildRequestJson(sm);
            if (!TextUtils.isEmpty(json)) {
                CompatUtils.logInfo(logTag, "SendLogout: %s", "");
                if (transport != null) {
                    // Logout goes out before the transport is closed, and while accountId and
                    // session still hold the values it needs.
                    transport.send(json);
                }
            }
        }
        clearRequests();
        LinkedBlockingQueue sq = this.sendQueue;
        if (sq.size() > 0) {
            sq.clear();
        }
        LinkedBlockingQueue rq = this.receiveQueue;
        if (rq.size() > 0) {
            rq.clear();
        }
        // transport is nulled, so a later callback from this connection fails the sender check in
        // onStateChanged.
        if (transport != null) {
            transport.listener = null;
            transport.close();
            transport = null;
        }
        this.subscriptions.clear();
        this.accountId = "";
        this.session = "";
        this.token = "";
        this.deviceId = null;
        this.tokenCreateTime = 0;
        // Together with pendingId and requestCounter this restores the starting values, so login
        // can start again and the next slot is 1.
        this.state = 1;
        this.pendingId = Integer.MIN_VALUE;
        this.requestCounter = 0;
        this.lastActivity = CompatUtils.epochDate();
        this.forceChangePassword = false;
    }

    /**
     * Serializes a request as a one-element JSON array, or returns null when the type is None or
     * the body is null. Missing identity fields are written into request.body itself, while the
     * request name and requestID go only into a copy. For example, requestId 7 with body
     * {"OTPPassword":"1"} gives an array holding one object with OTPPassword, custodianID (or
     * userID), session when non-empty, request and requestID 7.
     */
    public final String buildRequestJson(InfoMessage request) {
        String buf = null;
        if (request.type != MessageType.None && request.body != null) {
            JSONObject json = request.body;
            if (request.body == null) {
                request.body = new JSONObject();
                json = request.body;
            }
            if (userType == 2) {
                // Keys already in the body are kept, so a caller-supplied userID, custodianID or
                // session is not overwritten.
                if (!JsonUtils.hasValue(json, "userID")) {
                    JsonUtils.putString(json, "userID", accountId);
                }
            } else if (!JsonUtils.hasValue(json, "custodianID")) {
                JsonUtils.putString(json, "custodianID", accountId);
            }
            if (!JsonUtils.hasValue(json, "session") && session != null && session.length() > 0) {
                JsonUtils.putString(json, "session", session);
            }
            JSONArray ary = null;
            if (request.body != null) {
                ary = new JSONArray();
                try {
                    // Copying through toString keeps request and requestID out of the caller's
                    // body. If the copy fails the array stays empty and the result is "[]", not
                    // null.
                    JSONObject jo = new JSONObject(request.body.toString());
                    jo.put("request", DemoModeContent.getRequestName(request.type));
                    jo.put("requestID", request.requestId);
                    ary.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (ary != null) {
                buf = ary.toString();
            }
        }
        return buf;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Logs each response, handles the Rebuild step of login, then forwards every response to the
     * listener. The listed bulky types are logged by type name only instead of their whole body.
     */
    public final void onResponse(InfoMessage response) {
        MessageType type = response.type;
        int bigDataRequestType = 0;
        if (type != MessageType.None) {
            if (type == MessageType.PriceDepthUpdate || type == MessageType.InstrumentList || type == MessageType.ProductDef || type == MessageType.BasePriceUpdate || type == MessageType.FutTrdProdList || type == MessageType.OptTrdProdList || type == MessageType.TickerUpdate) {
                bigDataRequestType = 1;
            }
        }
        if (bigDataRequestType == 0) {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = (response.body != null) ? response.body : "Extract Fail";
            CompatUtils.logInfo(logTag, "Response: %s", arrayOfObject);
        } else {
            CompatUtils.logInfo(logTag, "Response: %s", ((response.body != null) ? String.format("%s (Big Data)", type.toString()) : "Extract Fail"));
        }
        // A successful Rebuild with body status 2 while in state 4 completes login. State becomes
        // 5, and event 3 (LoginSuccess) is sent before the message itself is forwarded.
        if (state == 4 && response.type == MessageType.Rebuild && response.body != null && JsonUtils.hasEntries(response.body)) {
            int status = JsonUtils.getInt(response.body, "status");
            if (response.isSuccess() && status == 2) {
                state = 5;
                if (listener != null) {
                    listener.handleG2FFLoginEvent(this, 3, response);
                }
            }
        }
        if (listener != null) {
            listener.handleG2FFMessage(this, response);
        }
    }

    /**
     * Sends only while the transport's readyState is 3 and a slot is free, and the slot number
     * replaces request.requestId. It returns true even when an unsubscribe needs no message. It
     * returns false, after event 11 (ERR_SendFail) to the listener, when the transport is missing
     * or not ready or all 255 slots are used.
     */
    public final boolean sendMessage(InfoMessage request, int requestId) {
        boolean success = false;
        // Read once: a background logout (refreshConnections, as the app stops) may null transport meanwhile.
        WebSocketConnection connection = transport;
        if (connection != null && connection.readyState == 3) {
            SlotKey slotKey = allocateRequest(requestId, request.type);
            if (slotKey != null) {
                request.requestId = slotKey.slotType;
                boolean needSubscriptionUpdate = true;
                // Each product adds one to its count for this type. A product repeated in one
                // request counts once, because extractProductIds drops duplicates.
                if (request.type == MessageType.MarketPrice) {
                    ArrayList<String> adds = extractProductIds(request);
                    for (String productId : adds) {
                        MessageType type = request.type;
                        if (productId != null && productId.length() != 0 && type != MessageType.None) {
                            // count subscriptions per product and message type
                            synchronized (subscriptions.counts) {
                                HashMap typeCounts = (HashMap) subscriptions.counts.get(productId);
                                if (typeCounts == null) {
                                    typeCounts = new HashMap<>();
                                    subscriptions.counts.put(productId, typeCounts);
                                }
                                Integer count = (Integer) typeCounts.get(type);
                                if (count == null) {
                                    count = 0;
                                }
                                typeCounts.put(type, count.intValue() + 1);
                            }
                        }
                    }
                }
                ArrayList<String> removes = new ArrayList<>();
                if (request.type == MessageType.UnsubscribePrice) {
                    for (String productId : (ArrayList<String>) extractProductIds(request)) {
                        // consumeCount decides per product whether the unsubscribe is sent. For
                        // example, with X and Y requested and only X returning true, productList
                        // carries just X; if neither returns true, nothing is sent.
                        if (subscriptions.consumeCount(productId, request.type)) {
                            removes.add(productId);
                        }
                    }
                    if (removes.size() <= 0) {
                        needSubscriptionUpdate = false;
                    } else {
                        JSONArray dest = null;
                        if (removes.size() != 0) {
                            dest = new JSONArray();
                            for (String productId : removes) {
                                JSONObject jo = new JSONObject();
                                JsonUtils.putString(jo, "productID", productId);
                                dest.put(jo);
                            }
                        }
                        if (request.body == null) {
                            request.body = new JSONObject();
                        }
                        if (request.body != null) {
                            // The body's productList is set to the filtered list, so the server
                            // sees only products that passed consumeCount.
                            JsonUtils.putArray(request.body, "productList", dest);
                        }
                    }
                }
                if (needSubscriptionUpdate) {
                    String json = buildRequestJson(request);
                    CompatUtils.logInfo(logTag, "SendMessage: %s, %s", request.type.toString(), json);
                    connection.send(json);
                }
                success = true;
            }
        }
        if (!success && listener != null) {
            listener.handleG2FFLoginEvent(this, 11, null);
        }
        return success;
    }

    /**
     * Handles transport status callbacks and ignores any sender other than the current transport.
     * The switch uses status minus 1. Status 3 sends Login. Status 4 and 7 report "Websocket
     * Disconnected", 5 "Cannot connect to Server!!!" and 6 "Invalid Server Config!!!", each after
     * disconnect and as event 8 (ERR_ConnFail). Status 8 and all other values raise no event.
     */
    public final void onStateChanged(Object sender, int status) {
        if (sender != transport) {
            return;
        }
        if (status == 0) {
            throw null;
        }
        int resultCode = 8;
        String errMsg = "";
        switch (status - 1) {
            case 3:
            case 6:
                disconnect();
                errMsg = "Websocket Disconnected";
                break;
            case 4:
                disconnect();
                errMsg = "Cannot connect to Server!!!";
                break;
            case 5:
                disconnect();
                errMsg = "Invalid Server Config!!!";
                break;
            case 7:
                errMsg = "Cannot send msg to server";
                resultCode = 1;
                break;
            case 2:
                SlotKey slotKey = allocateRequest(pendingId, MessageType.Login);
                int slotId = 0;
                if (slotKey != null) {
                    slotId = slotKey.slotType;
                }
                String tmpToken = token;
                int tmpTokenCreateTime = tokenCreateTime;
                String tmpDeviceId = deviceId;
                JSONObject jo = new JSONObject();
                // With a stored password the body carries userID and password; without one it
                // carries custodianID and the current session instead.
                if (password != null && password.length() > 0) {
                    JsonUtils.putString(jo, "userID", accountId);
                    JsonUtils.putString(jo, "password", password);
                } else {
                    JsonUtils.putString(jo, "custodianID", accountId);
                    JsonUtils.putString(jo, "session", session);
                }
                int ch = EnumInts.ordinal(channel);
                // 1 gives "VP", 2 "VT", 4 "IA" and any other value "IH", so channelID is never
                // empty.
                String channelString = ch != 1 ? (ch != 2 ? (ch != 4 ? "IH" : "IA") : "VT") : "VP";
                JsonUtils.putString(jo, "channelID", TextUtils.isEmpty(channelString) ? "" : channelString);
                if (EnumInts.same(userType, 2)) {
                    // Bypass is asked only when token and device id are both non-empty. Only then
                    // are tokenCreateTime, token and deviceID added; otherwise OTPbyPass is 0.
                    boolean otpByPass = !TextUtils.isEmpty(tmpToken) && !TextUtils.isEmpty(tmpDeviceId);
                    JsonUtils.putString(jo, "osName", "Android");
                    JsonUtils.putString(jo, "osVersion", osVersion);
                    JsonUtils.putString(jo, "appName", appName);
                    JsonUtils.putString(jo, "appVersion", appVersion);
                    JsonUtils.putString(jo, "devBrand", deviceBrand);
                    JsonUtils.putInt(jo, "rebuildMethod", 1);
                    JsonUtils.putInt(jo, "OTPbyPass", otpByPass ? 1 : 0);
                    if (otpByPass) {
                        JsonUtils.putInt(jo, "tokenCreateTime", tmpTokenCreateTime);
                        JsonUtils.putString(jo, "token", tmpToken);
                        JsonUtils.putString(jo, "deviceID", tmpDeviceId);
                    }
                }
                InfoMessage sm = new InfoMessage(slotId, MessageType.Login);
                sm.body = jo;
                String json = buildRequestJson(sm);
                if (TextUtils.isEmpty(json)) {
                    disconnect();
                    resultCode = 4;
                } else {
                    CompatUtils.logInfo(logTag, "SendLogin: %s", "");
                    lastActivity = CompatUtils.now();
                    transport.send(json);
                    resultCode = 1;
                }
                break;
            default:
                resultCode = 1;
                break;
        }
        // resultCode 1 means there is nothing to log or report; every other value reaches the
        // listener as that event.
        if (resultCode != 1) {
            CompatUtils.logInfo(logTag, "RespMessage:  >>> [%s]%s - %s", String.valueOf(status), StatusNames.getStatus(resultCode), errMsg);
            if (listener != null) {
                listener.handleG2FFLoginEvent(this, resultCode, null);
            }
        }
    }

    /**
     * Finds a free wire id by advancing requestCounter, which wraps from 255 back to 1, and stores
     * a SlotKey with the caller's requestId and message type. After disconnect the counter is 0,
     * so the first id is 1. With fewer than 255 slots in use it keeps trying until a free id turns
     * up. If all 255 are taken it returns null.
     */
    public final SlotKey allocateRequest(int requestId, MessageType status) {
        synchronized (requests) {
            SlotKey slot = null;
            do {
                // request slots cycle through 1..255
                requestCounter++;
                if (requestCounter < 1 || requestCounter > 255) {
                    requestCounter = 1;
                }
                if (!requests.containsKey(requestCounter)) {
                    slot = new SlotKey(requestCounter, requestId, status);
                    requests.put(requestCounter, slot);
                    return slot;
                }
            } while (requests.size() < 255);
            return slot;
        }
    }

    /**
     * Drops all slots without notice. disconnect notifies outstanding requests before calling
     * this, but only in state 5.
     */
    public final void clearRequests() {
        synchronized (requests) {
            if (requests.size() > 0) {
                requests.clear();
            }
            return;
        }
    }

    /**
     * Success sets state 4 and, for userType 2, stores the returned session and the forceChgPsw
     * flag. It raises no event, since LoginSuccess comes later from a Rebuild response in
     * onResponse. Failure leaves state unchanged and reports event 6 (ERR_NoPermission) with the
     * response.
     */
    public final void onLoginResponse(InfoMessage response) {
        int status = 1;
        if (response.isSuccess()) {
            if (userType == 2) {
                session = response.session;
                forceChangePassword = JsonUtils.getBoolean(response.body, "forceChgPsw");
            }
            state = 4;
        } else {
            status = 6;
        }
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = (response.body != null) ? response.body.toString() : StatusNames.getStatus(status);
        CompatUtils.logInfo(logTag, "RespLogin:  >>> %s", arrayOfObject);
        if (status != 1 && listener != null) {
            listener.handleG2FFLoginEvent(this, status, response);
        }
    }

}
