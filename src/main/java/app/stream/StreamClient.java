/*
 * Runs a line-based text stream client over a SocketConnection. login resets state, connects,
 * starts a receive thread, sends a login command and schedules a once-a-second health check.
 * requestSnapshot can instead fetch credentials through the sender; the reply reaches
 * handleLoginAgent through onData, onResult or onTimeout, and handleLoginAgent then calls login
 * with type 4. onData also parses a quota reply and pushes it into the listener's tradeLock.
 * Symbol registration records a PendingRequest under a request id that wraps within 1..255 and
 * sends commands in batches. The templates parsed from text drive how handleMessage and
 * unregisterSymbols update the shared cache, and reset clears the cache and pending requests.
 */
package app.stream;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.cache.ListHolder;
import app.message.MessageFields;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.protocol.CommandType;
import app.quote3.Quota;
import app.settings.MarketState;
import app.trade.FeatureConfig;
import app.trade.LoginListener;
import app.trade.LoginStatus;
import app.trade.NetworkMgr;
import app.util2.DataUtils;

import logging.LogLevel;

import net.valroza.ReceiveThread;
import net.valroza.SocketConnection;

import client.LoginClient;
import client.ResponseCallback;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * ResponseCallback replies are routed by request id: loginCallbackId selects the quota reply and
 * agentCallbackId selects the login-agent reply.
 */
@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public final class StreamClient implements ResponseCallback
{
    // A new timer replaces this one after each successful connect in login, and reset cancels it.
    public Timer healthTimer;
    public boolean autoReconnect = true;
    public String user;
    public String password;
    public String sessionId;
    public String productGroup;
    public String serverName;
    // Maps a template id to its distinct field ids. It is filled by parseTemplates and read by
    // handleMessage and unregisterSymbols under its own lock.
    public final Hashtable templates;
    // Maps a request id to its PendingRequest. Ids wrap after 255, so a later registration can
    // overwrite an older entry with the same id.
    public final Hashtable pendingRequests;
    public final HashMap symbolMap;
    public SocketConnection connection;
    
    public LoginClient sender;
    // Field cache per symbol. handleMessage adds fields to it, unregisterSymbols and
    // sendUnregister remove them, and reset empties it.
    public final ListHolder cache;
    public NetworkMgr listener;
    public String host;
    public int port;
    public int mode;
    public String sessionTag;
    // Saved by requestSnapshot and passed to login as the version when the login agent replies.
    // The cleared credentials are then replaced.
    public String pendingParams;
    // Saved by requestSnapshot and passed to login as the product range after a successful agent
    // reply.
    public String pendingToken;
    // Holds 1 after reset and 3 once the socket connects in login. handleMessage promotes 4 to 2.
    // logout only sends its command in state 2.
    public int loginState;
    public MessageProcessor cancelOrder;
    public GalraTixThread worker;
    public final Date startTime;
    // Multiplied by 1000 to give the connection timeout in milliseconds.
    public int timeoutSeconds;
    // Long.MIN_VALUE means no request, and every callback ignores that id.
    public long loginCallbackId;
    // Set from sender.sendRequest in requestSnapshot. Its replies lead to handleLoginAgent.
    public long agentCallbackId;
    // Advanced under the instance lock in sendRegister and kept in 1..255.
    public int requestCounter;
    // Sum of the first two lines of the quota reply. reset returns it to 0.
    public int quota;
    // Sixth line of the quota reply. -1 is the value after construction and reset.
    public int freeMinutes;
    public int usedMinutes;
    public int freeRemind1;
    public int freeRemind2;
    // Seventh and eighth lines of the quota reply compare to "Y"; a missing line gives false.
    public boolean flag1;
    public boolean flag2;
    public Date lastConnect;
    public int retryCount;
    public final ArrayList pendingSubscribes;
    public final ArrayList pendingUnsubscribes;
    public String lastError;
    // Taken from field 1201 of an "SM" status message in handleMessage.
    public Date expireDate;
    public int errorCode;
    public static final int NONE;
    
    static {
        NONE = 0;
    }
    
    public StreamClient(final int port, final String host) {
        this.user = null;
        this.password = null;
        this.sessionId = null;
        this.productGroup = null;
        this.serverName = null;
        this.templates = new Hashtable();
        this.pendingRequests = new Hashtable();
        this.symbolMap = new HashMap();
        this.connection = null;
        this.sender = null;
        this.cache = new ListHolder(13);
        this.host = "";
        this.port = 0;
        // Overwritten by the constructor's final steps: 0 here, or the given mode in the other
        // constructor.
        this.mode = 8;
        this.sessionTag = null;
        this.pendingParams = null;
        this.pendingToken = null;
        this.loginState = 1;
        this.cancelOrder = null;
        this.worker = null;
        this.startTime = android.support.v4.media.CompatUtils.epochDate();
        this.timeoutSeconds = 30;
        this.loginCallbackId = Long.MIN_VALUE;
        this.agentCallbackId = Long.MIN_VALUE;
        this.requestCounter = 0;
        this.quota = 0;
        this.freeMinutes = -1;
        this.usedMinutes = -1;
        this.freeRemind1 = 0;
        this.freeRemind2 = 0;
        this.flag1 = true;
        this.flag2 = true;
        this.lastConnect = android.support.v4.media.CompatUtils.epochDate();
        this.retryCount = 0;
        this.pendingSubscribes = new ArrayList();
        this.pendingUnsubscribes = new ArrayList();
        this.lastError = "";
        this.expireDate = null;
        this.errorCode = 0;
        // Fills the fixed symbol pairs before host, port and mode are applied.
        this.initSymbolMap();
        // Only this constructor sets a product group; the three-argument one leaves it null.
        this.productGroup = "CCOG";
        this.host = host;
        this.port = port;
        this.mode = 0;
    }
    
    public StreamClient(final int port, final int mode, final String host) {
        this.user = null;
        this.password = null;
        this.sessionId = null;
        this.productGroup = null;
        this.serverName = null;
        this.templates = new Hashtable();
        this.pendingRequests = new Hashtable();
        this.symbolMap = new HashMap();
        this.connection = null;
        this.sender = null;
        this.cache = new ListHolder(13);
        this.host = "";
        this.port = 0;
        this.mode = 8;
        this.sessionTag = null;
        this.pendingParams = null;
        this.pendingToken = null;
        this.loginState = 1;
        this.cancelOrder = null;
        this.worker = null;
        this.startTime = android.support.v4.media.CompatUtils.epochDate();
        this.timeoutSeconds = 30;
        this.loginCallbackId = Long.MIN_VALUE;
        this.agentCallbackId = Long.MIN_VALUE;
        this.requestCounter = 0;
        this.quota = 0;
        this.freeMinutes = -1;
        this.usedMinutes = -1;
        this.freeRemind1 = 0;
        this.freeRemind2 = 0;
        this.flag1 = true;
        this.flag2 = true;
        this.lastConnect = android.support.v4.media.CompatUtils.epochDate();
        this.retryCount = 0;
        this.pendingSubscribes = new ArrayList();
        this.pendingUnsubscribes = new ArrayList();
        this.lastError = "";
        this.expireDate = null;
        this.errorCode = 0;
        this.initSymbolMap();
        this.productGroup = null;
        this.host = host;
        this.port = port;
        this.mode = mode;
    }
    
    // Returns null for Integer.MIN_VALUE, negative or unknown ids. The lookup holds the table's
    // lock so it does not race sendRegister's put.
    public static PendingRequest findPendingRequest(final StreamClient streamClient, final int requestId) {
        PendingRequest value = null;
        if (requestId != Integer.MIN_VALUE && requestId >= 0) {
            final Integer key = requestId;
            synchronized (streamClient.pendingRequests) {
                if (streamClient.pendingRequests.containsKey(key)) {
                    value = (PendingRequest) streamClient.pendingRequests.get(key);
                }
            }
        }
        return value;
    }
    
    // Request types 3, 10, 12 and 14 skip the template step; the status and listener handling
    // below runs for every type.
    public static void handleMessage(final StreamClient streamClient, final MessageFields message, final int requestType) {
        final boolean skipTemplates = requestType == 3 || requestType == 10 || requestType == 12 || requestType == 14;
        if (!skipTemplates) {
            // Template ids below 1 or equal to Integer.MIN_VALUE are skipped, so no fields are
            // added.
            final int templateId = message.lastLong;
            ArrayList templateFields = null;
            if (templateId != Integer.MIN_VALUE && templateId >= 1) {
                final Integer key = templateId;
                synchronized (streamClient.templates) {
                    if (streamClient.templates.containsKey(key)) {
                        templateFields = (ArrayList) streamClient.templates.get(key);
                    }
                }
            }
            if (templateFields != null && templateFields.size() > 0) {
                // Kind 14 adds the template fields to the message's own symbol. Kind 31 adds the
                // message's own field keys to that symbol, then the template fields to each
                // distinct non-empty child symbol. Any other kind changes nothing.
                switch (message.intDefault) {
                    case 14: {
                        streamClient.cache.addFields(message.stringValue, templateFields);
                        break;
                    }
                    case 31: {
                        streamClient.cache.addFields(message.stringValue, new ArrayList<>(((AbstractMap) message.fields).keySet()));
                        final ArrayList<String> symbols = new ArrayList<String>();
                        for (final MessageFields child : (ArrayList<MessageFields>) message.history) {
                            // Filters out duplicate child symbols so each one gets the template
                            // fields only once, e.g. children A, A, B update A and B.
                            if (!TextUtils.isEmpty(child.stringValue) && !symbols.contains(child.stringValue)) {
                                symbols.add(child.stringValue);
                            }
                        }
                        for (final String symbol : symbols) {
                            streamClient.cache.addFields(symbol, templateFields);
                        }
                        break;
                    }
                }
            }
        }
        // Only messages whose string value is exactly "SM" count as status messages.
        final boolean isStatusMessage = !TextUtils.isEmpty(message.stringValue) && message.stringValue.equals("SM");
        if (isStatusMessage) {
            if (message.hasField(1201)) {
                streamClient.expireDate = message.getDate(1201);
            }
            if (message.hasField(1106)) {
                message.getString(1106, false);
            }
        }
        final NetworkMgr messageListener = streamClient.listener;
        if (messageListener != null) {
            messageListener.handleInfoMessage(message);
        }
        // A status message carrying field 1387 while loginState is 4 completes the login. The
        // state becomes 2 and the listener gets result code 3 with the session tag.
        if (streamClient.loginState == 4 && isStatusMessage && message.hasField(1387)) {
            streamClient.loginState = 2;
            final NetworkMgr resultListener = streamClient.listener;
            if (resultListener != null) {
                resultListener.handleInfoStreamResult(streamClient, 3, streamClient.sessionTag, message, null);
            }
        }
    }
    
    // Parses the quota reply for loginCallbackId and hands agent replies to handleLoginAgent. Any
    // other id is ignored.
    @Override
    public final void onData(final long requestId, final byte[] data) {
        if (requestId == Long.MIN_VALUE) {
            return;
        }
        if (requestId == this.loginCallbackId) {
            boolean failed;
            if (data != null && data.length > 0) {
                final String response = DataUtils.bytesToString(data, 0, 0);
                // A reply of "-1", an empty reply or one with fewer than six lines is a failure
                // and is reported to the listener with code 10.
                if (!response.equals("-1")) {
                    final String[] lines = response.split("\\r?\\n");
                    if (lines != null && lines.length >= 6) {
                        final int baseQuota = DataUtils.toIntOr(Integer.MIN_VALUE, lines[0], false);
                        final int extraQuota = DataUtils.toIntOr(Integer.MIN_VALUE, lines[1], false);
                        final int used = DataUtils.toIntOr(Integer.MIN_VALUE, lines[2], false);
                        final int free = DataUtils.toIntOr(Integer.MIN_VALUE, lines[5], false);
                        final int remind1 = DataUtils.toIntOr(0, lines[3], false);
                        final int remind2 = DataUtils.toIntOr(0, lines[4], false);
                        if (baseQuota != Integer.MIN_VALUE && extraQuota != Integer.MIN_VALUE && baseQuota >= 0 && extraQuota >= 0 && used != Integer.MIN_VALUE && free != Integer.MIN_VALUE) {
                            this.quota = baseQuota + extraQuota;
                            this.usedMinutes = used;
                            this.freeRemind1 = remind1 <= 0 ? 0 : remind1;
                            this.freeRemind2 = remind2 <= 0 ? 0 : remind2;
                            this.freeMinutes = free;
                            this.flag1 = lines.length > 6 ? lines[6].equals("Y") : false;
                            this.flag2 = lines.length > 7 ? lines[7].equals("Y") : false;
                            failed = false;
                        }
                        else {
                            failed = true;
                        }
                    }
                    else {
                        failed = true;
                    }
                }
                else {
                    failed = true;
                }
            }
            else {
                failed = true;
            }
            if (!failed) {
                final NetworkMgr listener = this.listener;
                if (listener != null) {
                    final int quota = this.quota;
                    final int freeMinutes = this.freeMinutes;
                    final int usedMinutes = this.usedMinutes;
                    final int remind1 = this.freeRemind1;
                    final int remind2 = this.freeRemind2;
                    final boolean firstFlag = this.flag1;
                    final boolean secondFlag = this.flag2;
                    final MarketState dataStore = listener.dataStore;
                    dataStore.infoFlag1 = firstFlag;
                    dataStore.infoFlag2 = secondFlag;
                    final Quota tradeLock = dataStore.tradeLock;
                    // setMaxCount runs before the free value is compared, so isFree and
                    // isUnlimited below see the new maximum.
                    tradeLock.setMaxCount(quota);
                    // The free-minute fields change only when the reply differs. isFree means both
                    // the request and the maximum are -1; isUnlimited means a request is set but
                    // the maximum is -1.
                    if (freeMinutes != tradeLock.requested) {
                        tradeLock.requested = freeMinutes;
                        tradeLock.updateFree();
                        final boolean isFree = tradeLock.requested == -1 && tradeLock.maxCount == -1;
                        if (isFree != tradeLock.isFree) {
                            tradeLock.isFree = isFree;
                            tradeLock.notifyChanged(OrderField.IsFree);
                        }
                        final boolean isUnlimited = tradeLock.requested != -1 && tradeLock.maxCount == -1;
                        if (isUnlimited != tradeLock.isUnlimited) {
                            tradeLock.isUnlimited = isUnlimited;
                            tradeLock.notifyChanged(OrderField.IsUnlimited);
                        }
                    }
                    tradeLock.setUsed(usedMinutes);
                    // Each reminder value raises its own change notification only when it actually
                    // changes.
                    if (remind1 != tradeLock.freeAlt) {
                        tradeLock.freeAlt = remind1;
                        tradeLock.notifyChanged(OrderField.FreeRemind1);
                    }
                    if (remind2 != tradeLock.freeAltLeft) {
                        tradeLock.freeAltLeft = remind2;
                        tradeLock.notifyChanged(OrderField.FreeRemind2);
                    }
                    // Once one unit is affordable again, a nonzero delay counter goes back to 0
                    // and DelayUsed is notified.
                    if (tradeLock.canAfford(1) && tradeLock.spareB != 0) {
                        tradeLock.spareB = 0;
                        tradeLock.notifyChanged(OrderField.DelayUsed);
                    }
                    listener.userConfig.getClass();
                    // With the snap pack active, login mode 2 and the info status at Send, the
                    // quota reply completes the login. The status becomes Connected, bootstrap
                    // data is requested and OK_InfoLogin is reported.
                    if (FeatureConfig.isSnapPackActive() && listener.settings.loginMode == 2 && dataStore.infoConnStatus == ConnectionState.Send) {
                        dataStore.setInfoConnStatus(ConnectionState.Connected);
                        listener.requestInfoBootstrap();
                        if (listener.callback != null) {
                            ((LoginListener) listener.callback).onLoginResult(LoginStatus.OK_InfoLogin, "", "");
                        }
                    }
                }
            }
            else {
                final NetworkMgr failListener = this.listener;
                if (failListener != null) {
                    failListener.handleInfoStreamResult(this, 10, "", null, null);
                }
            }
        }
        else if (requestId == this.agentCallbackId) {
            this.handleLoginAgent(data);
        }
    }
    
    // Tears down one session: it stops the timer and the worker, zeroes the quota values, drops
    // the connection and clears the cache and pending requests. The templates and the symbol map
    // are kept.
    public final void reset() {
        if (this.healthTimer != null) {
            this.healthTimer.cancel();
            this.healthTimer = null;
        }
        if (this.worker != null && this.worker.isAlive()) {
            this.worker.interrupt();
        }
        this.worker = null;
        this.quota = 0;
        this.freeMinutes = -1;
        this.usedMinutes = -1;
        this.freeRemind1 = 0;
        this.freeRemind2 = 0;
        this.flag1 = true;
        this.flag2 = true;
        this.lastConnect = android.support.v4.media.CompatUtils.epochDate();
        this.retryCount = 0;
        if (this.connection != null) {
            // Detaches this client before disconnecting so events raised by the disconnect do not
            // reach it.
            this.connection.listener = null;
            this.connection.disconnect();
            this.connection = null;
        }
        this.sessionTag = "";
        this.loginState = 1;
        final ListHolder cache = this.cache;
        // Holds the cache lock so readers never see a half-emptied cache: each symbol's inner
        // table is cleared, then the outer table.
        synchronized (cache.entries) {
            for (final Map.Entry entry : (Set<Map.Entry>) ((Hashtable) cache.entries).entrySet()) {
                ((Hashtable) entry.getValue()).clear();
            }
            cache.entries.clear();
        }
        this.pendingRequests.clear();
    }
    
    // Builds the login line, which starts with a line break. Types 1 to 4 choose the credential
    // key, and any other nonzero type adds none. Example: type 3, user u, secret s, version v, no
    // range gives "\r\nuserid=u&epass=s&ver=v".
    public final String buildLoginCommand(final int type, final String userId, final String secret, final String version, final String productRange) {
        final StringBuilder sb = new StringBuilder("\r\nuserid=");
        sb.append(userId);
        if (type == 0) {
            // Type 0 is rejected with a NullPointerException.
            throw new NullPointerException();
        }
        switch (type) {
            case 1: {
                sb.append("&password=PASSWORD_PLACEHOLDER");
                break;
            }
            case 2: {
                sb.append("&password=" + secret);
                break;
            }
            case 3: {
                sb.append("&epass=" + secret);
                break;
            }
            case 4: {
                sb.append("&sessionid=" + secret);
                break;
            }
        }
        if (productRange != null && productRange.length() > 0) {
            sb.append("&prodrangeid=" + productRange);
        }
        sb.append("&ver=" + version);
        return sb.toString();
    }
    
    // Clears the map first so repeated calls leave exactly these six pairs.
    public final void initSymbolMap() {
        synchronized (this.symbolMap) {
            this.symbolMap.clear();
            this.symbolMap.put("4261479169.HK", ".HSI");
            this.symbolMap.put("837811.HK", "HSIc1");
            this.symbolMap.put("4261479172.HK", ".HSCE");
            this.symbolMap.put("837815.HK", "HCEIc1");
            this.symbolMap.put("10030001.HK", "MAIN.HKG");
            this.symbolMap.put("10030003.HK", "WRT.HKG");
        }
    }
    
    // Returns true only if the login line was sent. Empty user, secret or version fails at once,
    // as does an empty host or a port outside 1 to 65534.
    public final boolean login(final int type, final String userId, final String secret, final String version, final String productRange) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(version)) {
            return false;
        }
        boolean connected = true;
        boolean sent = false;
        final boolean hostValid = !TextUtils.isEmpty(this.host) && this.port > 0 && this.port < 65535;
        if (hostValid) {
            try {
                android.support.v4.media.CompatUtils.logInfoDetailed("f", String.format(Locale.US, "LoginInfoStream[user: %s] - %s:%d", userId, this.host, Integer.valueOf(this.port)));
                // reset drops any previous connection, so a fresh SocketConnection is always
                // created next with this client as its listener.
                this.reset();
                // When no connection exists, a new SocketConnection is created with this client as
                // its listener.
                if (this.connection == null) {
                    (this.connection = new SocketConnection()).listener = this;
                }
                this.user = userId;
                if (type == 0) {
                    throw new NullPointerException();
                }
                // Only type 4 keeps the secret in password. Every other type clears password and
                // sessionId.
                if (type - 1 != 3) {
                    this.password = null;
                    this.sessionId = null;
                }
                else {
                    this.password = secret;
                }
                this.password = type == 4 ? secret : null;
                final SocketConnection conn = this.connection;
                conn.host = this.host;
                conn.port = this.port;
                conn.timeout = this.timeoutSeconds * 1000;
                try {
                    // Both connect and resetStreams must succeed. An exception counts as a failed
                    // connect and disconnects the socket.
                    conn.state = 1;
                    conn.chunks.clear();
                    connected = conn.connect();
                    connected &= conn.resetStreams();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    connected = false;
                    conn.disconnect();
                }
                if (connected) {
                    this.loginState = 3;
                    final SocketConnection current = this.connection;
                    // Any still-running receive thread is interrupted before a new one starts on
                    // the ready connection.
                    if (current.isReady()) {
                        final Thread receiver = current.receiver;
                        if (receiver != null && receiver.isAlive()) {
                            current.receiver.interrupt();
                        }
                        current.receiver = null;
                        (current.receiver = new ReceiveThread(current)).start();
                    }
                    sent = this.connection.sendText(this.buildLoginCommand(type, userId, secret, version, productRange) + "\r\n");
                    // The previous health timer is cancelled before a new one runs HealthCheckTask
                    // immediately and then every 1000 ms.
                    if (this.healthTimer != null) {
                        this.healthTimer.cancel();
                        this.healthTimer = null;
                    }
                    (this.healthTimer = new Timer("StreamHealthCheck")).schedule(new HealthCheckTask(this, this), 0L, 1000L);
                    android.support.v4.media.CompatUtils.clearDate(this.startTime);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // A failed send forgets the user and password so they are not kept without a session.
            if (!sent) {
                this.user = null;
                this.password = null;
            }
        }
        return sent;
    }
    
    // Sends the C3 command only while logged in (state 2); reset always runs afterwards.
    public final void logout() {
        if (this.connection != null && this.loginState == 2) {
            this.connection.sendText(String.format(Locale.US, "%s=1%s", "C3", "\r\n"));
        }
        this.reset();
    }
    
    // Fetches login credentials through the sender instead of a direct login. It needs non-empty
    // params, target and groupId and a set sender. The returned id of Long.MIN_VALUE means the
    // request was not sent.
    public final boolean requestSnapshot(final String params, final String target, final String groupId, final String pendingParams, final String pendingToken) {
        if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(target) && !TextUtils.isEmpty(groupId) && this.sender != null) {
            this.user = null;
            this.password = null;
            this.sessionId = null;
            this.pendingParams = pendingParams;
            this.pendingToken = pendingToken;
            this.agentCallbackId = this.sender.sendRequest(1, 0, target, String.format(Locale.US, "SupportSnapshot=Y&groupid=%s&params=%s", groupId, params));
            return this.agentCallbackId != Long.MIN_VALUE;
        }
        return false;
    }
    
    // Only the agent request is handled here. A result with no data is a failure, so
    // handleLoginAgent(null) reports code 18 with result "10000".
    @Override
    public final void onResult(final long requestId, final int code, final String message) {
        if (requestId == Long.MIN_VALUE) {
            return;
        }
        if (requestId != this.loginCallbackId && requestId == this.agentCallbackId) {
            this.handleLoginAgent(null);
        }
    }
    
    // A timed-out agent request fails the same way as an empty result.
    @Override
    public final void onTimeout(final long requestId) {
        if (requestId == Long.MIN_VALUE) {
            return;
        }
        if (requestId != this.loginCallbackId && requestId == this.agentCallbackId) {
            this.handleLoginAgent(null);
        }
    }
    
    public final void handleLoginAgent(final byte[] data) {
        boolean failed = true;
        String resultCode = "10000";
        if (data != null && data.length > 0) {
            final String response = DataUtils.bytesToString(data, 0, 0);
            // The response carries login credentials, so its content is not logged
            android.support.v4.media.CompatUtils.logToListeners(LogLevel.Verbose, 1, "f", "Login Agent: \r\n%s", new Object[] { "[redacted]" });
            if (!TextUtils.isEmpty(response)) {
                final String[] lines = response.split("\\r?\\n");
                if (lines.length >= 2) {
                    if (!TextUtils.isEmpty(lines[0]) && lines[0].equals("1")) {
                        if (lines.length >= 4) {
                            final String secret = lines[1];
                            final String userId = lines[2];
                            final String session = lines[3];
                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(session)) {
                                this.sessionId = session;
                                // The agent login uses type 4 and the values saved by
                                // requestSnapshot as the version and product range. Failure clears
                                // them and notifies the listener with code 18.
                                failed = !this.login(4, userId, secret, this.pendingParams, this.pendingToken);
                            }
                        }
                    }
                    else {
                        resultCode = lines[1];
                    }
                }
            }
        }
        if (failed) {
            this.sessionId = null;
            this.pendingParams = null;
            this.pendingToken = null;
            final NetworkMgr listener = this.listener;
            if (listener != null) {
                listener.handleInfoStreamResult(this, 18, resultCode, null, null);
            }
        }
    }
    
    // Registers one symbol as type 14 when extended, otherwise 13. The template id is only checked
    // for Integer.MIN_VALUE.
    public final boolean registerSymbol(final String symbol, final int templateId, final int interval, final int limit, final boolean extended) {
        if (!TextUtils.isEmpty(symbol) && templateId != Integer.MIN_VALUE && interval != Integer.MIN_VALUE && limit != Integer.MIN_VALUE) {
            int type;
            if (extended) {
                type = 14;
            }
            else {
                type = 13;
            }
            if (!TextUtils.isEmpty(symbol) && this.sendRegister(type, new ArrayList(Arrays.asList(symbol)), interval, limit)) {
                return true;
            }
        }
        return false;
    }
    
    // Registers a list as type 10 when extended, otherwise 9. An empty or null list, or an unset
    // interval or limit, returns false.
    public final boolean registerSymbols(final ArrayList symbols, final int interval, final int limit, final boolean extended) {
        return symbols != null && symbols.size() != 0 && interval != Integer.MIN_VALUE && limit != Integer.MIN_VALUE && this.sendRegister(extended ? 10 : 9, symbols, interval, limit);
    }
    
    public final boolean sendRegister(final int type, final ArrayList symbols, final int interval, final int limit) {
        boolean result = false;
        if (symbols == null || symbols.size() <= 0) {
            return false;
        }
        int requestId;
        synchronized (this) {
            // The counter wraps so ids stay in 1 to 255, e.g. 255 becomes 256 and is reset to 1.
            final int next = this.requestCounter + 1;
            this.requestCounter = next;
            if (next > 255 || next < 1) {
                this.requestCounter = 1;
            }
            requestId = this.requestCounter;
        }
        // The entry is stored before sending and stays even when no command is built or sent.
        this.pendingRequests.put(requestId, new PendingRequest(limit, interval, type, symbols.size()));
        final ArrayList commands = new ArrayList();
        // Commands are built only for a positive interval and types 9 to 14. They go out in
        // batches of up to 100 symbols sharing one request id, e.g. 250 symbols give batches of
        // 100, 100 and 50.
        if (symbols.size() > 0 && interval > 0 && (type == 9 || type == 10 || type == 11 || type == 12 || type == 13 || type == 14)) {
            int remaining = symbols.size();
            int start = 0;
            while (true) {
                final int count = Math.min(100, remaining);
                final int end = start + count;
                final ArrayList batch = new ArrayList(symbols.subList(start, end));
                remaining -= count;
                final String join = DataUtils.join(";", batch);
                String suffix;
                if (type != 13 && type != 14) {
                    suffix = ",";
                }
                else {
                    suffix = String.format(Locale.US, ",%d,", 1385);
                }
                // Format is prefix,id=sym1;sym2 then the suffix and the interval. Types 13 and 14
                // put ",1385," before the interval.
                commands.add(String.format(Locale.US, "%s,%d=%s%s%d", CommandType.prefix(type), requestId, join, suffix, interval));
                if (remaining <= 0) {
                    break;
                }
                start = end;
            }
        }
        if (commands.size() > 0) {
            result = true;
            for (final String command : (ArrayList<String>) commands) {
                android.support.v4.media.CompatUtils.logDebug("f", ">>>>>>>>>>>[regStr] " + command);
                final SocketConnection conn = this.connection;
                // Because &= evaluates its right side, every command is still attempted after a
                // failure. The result is true only if all were sent on a ready connection.
                result &= conn != null && conn.isReady() && this.connection.sendText(command + "\r\n");
            }
        }
        return result;
    }
    
    // Empty text leaves the current templates untouched; otherwise they are rebuilt from scratch.
    public final void parseTemplates(final String text) {
        if (text == null || text.length() <= 0) {
            return;
        }
        this.templates.clear();
        final String[] lines = text.split("\\r?\\n");
        for (int length = lines.length, i = 0; i < length; ++i) {
            final String line = lines[i];
            if (line != null) {
                if (line.length() > 0 && !line.startsWith("NUM")) {
                    final String[] parts = line.split(",");
                    if (parts.length == 2 && parts[0].startsWith("TEMPLATE_")) {
                        // substring(9) strips "TEMPLATE_", so "TEMPLATE_12,345" adds field 345 to
                        // template 12. Ids that fail to parse become 0 and are skipped, and
                        // repeated fields are added once.
                        final Integer templateId = DataUtils.toIntOr(0, parts[0].substring(9).trim(), false);
                        final Integer fieldId = DataUtils.toIntOr(0, parts[1].trim(), false);
                        if (templateId > 0 && fieldId > 0) {
                            if (this.templates.containsKey(templateId)) {
                                final ArrayList<Integer> fields = (ArrayList<Integer>)(ArrayList)this.templates.get(templateId);
                                if (!fields.contains(fieldId)) {
                                    fields.add(fieldId);
                                }
                            }
                            else {
                                final ArrayList<Integer> fields = new ArrayList<Integer>();
                                fields.add(fieldId);
                                this.templates.put(templateId, fields);
                            }
                        }
                    }
                }
            }
        }
    }
    
    // The symbols list must not be null. Nothing happens if the template is unknown or has no
    // fields.
    public final void unregisterSymbols(final int templateId, final ArrayList symbols) {
        final ArrayList templateFields = (ArrayList) this.templates.get(templateId);
        if (symbols.size() > 0 && templateFields != null && templateFields.size() > 0) {
            final ArrayList<String> fullyRemoved = new ArrayList<String>();
            for (final String symbol : (ArrayList<String>) symbols) {
                final ListHolder.Removal removal = this.cache.removeFields(symbol, templateFields);
                // When the cache reports removeAll, the symbol joins one combined C2 unregister.
                // Otherwise only the listed fields are dropped through type 6 commands.
                if (!removal.removeAll) {
                    final ArrayList fieldsToRemove = removal.fieldsToRemove;
                    if (fieldsToRemove.size() > 0) {
                        for (final String command : (ArrayList<String>) buildCommands(6, symbol, fieldsToRemove)) {
                            if (this.connection != null) {
                                android.support.v4.media.CompatUtils.logDebug("f", ">>>>>>>>>>>[unregStr] " + command);
                                this.connection.sendText(command + "\r\n");
                            }
                        }
                    }
                }
                else {
                    fullyRemoved.add(symbol);
                }
            }
            if (fullyRemoved.size() > 0 && fullyRemoved.size() > 0) {
                this.sendUnregister(DataUtils.join(",", fullyRemoved));
            }
        }
    }
    
    // Sends "C2=" and the comma-joined symbols. The cache is only updated when a connection
    // exists.
    public final void sendUnregister(final String symbols) {
        final String format = String.format(Locale.US, "%s=%s", "C2", symbols);
        if (this.connection != null) {
            this.cache.removeSymbols(symbols);
            android.support.v4.media.CompatUtils.logDebug("f", ">>>>>>>>>>>[unregStr] " + format);
            this.connection.sendText(format + "\r\n");
        }
    }
    
    // Returns an empty list for a missing symbol or fields, or for type 4. Type 0 throws. Fields
    // go out in chunks of up to 500 per command, e.g. 1200 fields give 500, 500 and 200.
    public static ArrayList buildCommands(final int type, final String symbol, final ArrayList fields) {
        final ArrayList commands = new ArrayList();
        if (symbol == null || symbol.length() <= 0 || fields == null || fields.size() <= 0) {
            return commands;
        }
        if (type == 0) {
            throw new NullPointerException();
        }
        if (type == 4) {
            return commands;
        }
        int remaining = fields.size();
        int start = 0;
        do {
            final int count = Math.min(500, remaining);
            final StringBuilder sb = new StringBuilder();
            sb.append(String.format(Locale.US, "%s=%s", CommandType.prefix(type), symbol));
            for (int j = start; j < start + count; ++j) {
                sb.append("," + fields.get(j));
            }
            commands.add(sb.toString());
            remaining -= count;
            start += count;
        } while (remaining > 0);
        return commands;
    }
}
