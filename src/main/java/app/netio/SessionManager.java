package app.netio;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.trade.NetworkMgr;
import client.LoginClient;
import client.ResponseCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The G2 trade session over HTTP: login is posted to loginUrl (Login), requests to verifyUrl (ReqG2),
 * each answered in the reply body; the push stream is a long reply from streamUrl made of 4-byte big-endian frames
 * (PacketStreamReader), each payload a 12-character base64 salt plus base64 ciphertext keyed by
 * the session token (ReceiveQueueThread). The session token is the TargetCompID of the login
 * reply; requests carry it as their SenderCompID.
 */
public final class SessionManager implements ResponseCallback {

	// MsgType codes the parser knows; the first code of each ActionType is the one sent.
	private static final String[] CODES = {"5", "A", "UO1", "UO2", "UO3", "UO4", "UO5", "UO8", "US1", "US2", "US3",
		"UO10", "UO16", "UO26", "UO30", "UO45", "UO53", "UQ01", "UQ02", "UQ06", "UQ07", "UQ08", "UQ09", "UQ34",
		"SU99", "SU100", "SU103", "UO201", "UO203", "UO208", "UO301", "UO303", "UO308", "UQ105", "UQ109", "UQ115",
		"UQ182", "UQ184", "UQ185", "UQ186", "UQ187", "UQ188", "UQ189", "UQ190", "UQ191", "UQ235", "UQ236", "UQ243",
		"UQ253", "UQ254", "UQ255", "UQ256", "UQ257", "UQ258", "UQ259", "UQ260", "UQ261", "UQ262", "UQ263", "UQ264",
		"UQ265", "UQ267", "UQ268", "UQ269", "UQ270", "UQ274", "UQ276", "UQ277", "UQ278", "UQ279", "UQ280"};
	private static final Map<ActionType, String> TYPE_CODES = new HashMap<>();
	static {
		for (String code : CODES) {
			TYPE_CODES.putIfAbsent(CompatUtils.parseMessageType(code), code);
		}
	}

	public NetworkMgr listener;
	public String appName, appVersion, osVersion, brandName;
	public int screenWidth, screenHeight;
	public double screenInches;
	public String loginUrl = "", streamUrl = "", verifyUrl = "";
	public int serverType, accountType, languageCode;

	// loginState 1 = login sent, 4 = logged in. streamState 3 = stream sent, 4 = first frame
	// read, 5 = stream ended, 1 = disconnected.
	public volatile int loginState, streamState;
	public String sessionToken;
	public final int iv = 1000; // key-derivation iterations for the stream payloads
	public int streamTimeout = 90;
	public int healthCounter = 60;
	public volatile Date lastActivity;
	public final ConcurrentHashMap<Long, RequestEntry> pendingRequests = new ConcurrentHashMap<>();

	private final LoginClient requester = new LoginClient(30, false);
	private final ExecutorService drainer = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "RecvQueueThread");
		t.setDaemon(true);
		return t;
	});
	private PacketStreamReader stream;
	private RequestEntry streamEntry;
	private Timer timer;

	public SessionManager(int serverType) {
		this.serverType = serverType;
		this.requester.callback = this;
	}

	public final void setServer(int serverType, int accountType, int languageCode) {
		this.serverType = serverType;
		this.accountType = accountType;
		this.languageCode = languageCode;
	}

	/** Event code of a reply: 1 OK, 9 unreadable, else the reply's error code when it is an event (2..17), else 0. */
	public static int toErrorCode(Message2 message) {
		if (message == null) {
			return 9;
		}
		if (message.complete) {
			return 1;
		}
		int code = TextUtils.isEmpty(message.remark) ? 0 : app.util2.DataUtils.toIntOr(0, message.remark, false);
		return code >= 2 && code <= 17 ? code : 0;
	}

	public final boolean sendLogin(String loginId, boolean changePIN, String token, String tradePassword, int reqId, String sendFlag) {
		Message2 message = new Message2(ActionType.Login);
		FieldMap fields = new FieldMap();
		fields.putString(FieldKey.CLIENT_ID, loginId);
		fields.putString(FieldKey.PASSWORD, token);
		fields.putString(FieldKey.TRADE_PWD, tradePassword);
		fields.putString(FieldKey.CHANNEL_ID, appName);
		fields.putString(FieldKey.NOTE, sendFlag + (changePIN ? "P" : ""));
		RequestGroup group = new RequestGroup(MessageType.DEFAULT);
		group.add(fields, false);
		message.addGroup(group);
		this.loginState = 1;
		return post(reqId, message);
	}

	public final boolean send(int senderId, Message2 message) {
		return this.loginState == 4 && post(senderId, message);
	}

	/** Synchronized with take: a loopback reply can arrive before its request is registered. */
	private synchronized boolean post(int reqId, Message2 message) {
		// Login goes to the Login URL, every other request to ReqG2 (verifyUrl).
		String url = message.type == ActionType.Login ? this.loginUrl : this.verifyUrl;
		long seq = this.requester.sendRequest(1, 0, url, encode(message, this.sessionToken));
		if (seq == Long.MIN_VALUE) {
			return false;
		}
		this.pendingRequests.put(seq, new RequestEntry(seq, reqId, 0, message.type));
		return true;
	}

	private synchronized RequestEntry take(long daySeq) {
		return this.pendingRequests.remove(daySeq);
	}

	/** Synchronized with onPacketQueued, as post with take: the stream's first frames can arrive before its entry is set. */
	public final synchronized boolean sendLoginStream(int reqId, String sessionId, int timeoutSec) {
		if (this.loginState != 4) {
			return false;
		}
		PacketStreamReader reader = new PacketStreamReader(timeoutSec);
		reader.callback = this;
		this.stream = reader;
		this.streamState = 3;
		long seq = reader.sendRequest(1, 0, this.streamUrl, "session=" + sessionId + "&reqid=" + reqId);
		if (seq == Long.MIN_VALUE) {
			this.streamState = 1;
			return false;
		}
		this.streamEntry = new RequestEntry(seq, reqId, 0, ActionType.None);
		return true;
	}

	public final RequestEntry findPending(long connId) {
		RequestEntry entry = this.streamEntry;
		return entry != null && entry.key == connId ? entry : this.pendingRequests.get(connId);
	}

	public final void disconnect() {
		if (this.loginState == 4) {
			this.requester.sendRequest(1, 0, this.verifyUrl, encode(new Message2(ActionType.Logout), this.sessionToken));
		}
		this.loginState = 0;
		this.streamState = 1;
		PacketStreamReader reader = this.stream;
		if (reader != null) {
			reader.ended = true;
			reader.reset();
		}
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		this.pendingRequests.clear();
	}

	/** Ends the push stream; the session stays logged in. */
	public final void stopStream() {
		PacketStreamReader reader = this.stream;
		this.streamState = 1;
		this.streamEntry = null;
		if (reader != null) {
			reader.ended = true;
			reader.reset();
		}
	}

	@Override
	public final void onData(long daySeq, byte[] body) {
		RequestEntry entry = take(daySeq);
		NetworkMgr listener = this.listener;
		if (entry == null || listener == null) {
			return;
		}
		Message2 message = CompatUtils.parseMessage(body);
		int event = toErrorCode(message);
		if (entry.state == ActionType.Login) {
			if (event == 1) {
				this.sessionToken = message.target;
				this.loginState = 4;
				this.lastActivity = new Date();
				this.timer = new Timer("G2Timeout", true);
				this.timer.schedule(new TimeoutTask(this), 1000L, 1000L);
				event = 3;
			} else {
				this.loginState = 0;
			}
			listener.onG2LoginEvent(event == 0 ? 10 : event, message);
			return;
		}
		if (message == null) {
			listener.onG2LoginEvent(9, null);
			return;
		}
		this.lastActivity = new Date();
		message.seqNo = entry.status;
		if (event == 8 || event == 17) { // the session's end (invalid session, duplicate logon); a request's own refusal goes to its page only
			listener.onG2LoginEvent(event, message);
		}
		listener.onG2Response(entry.status, message);
	}

	@Override
	public final void onResult(long daySeq, int errorCode, String message) {
		RequestEntry entry = take(daySeq);
		if (entry != null && this.listener != null) {
			if (entry.state == ActionType.Login) {
				this.loginState = 0;
			}
			this.listener.onG2LoginEvent(entry.state == ActionType.Login ? 5 : 9, null);
		}
	}

	@Override
	public final void onTimeout(long daySeq) {
		RequestEntry entry = take(daySeq);
		if (entry != null && this.listener != null) {
			this.listener.onG2LoginEvent(16, null);
		}
	}

	@Override
	public final void onPacketQueued(long threadId) {
		PacketStreamReader reader = this.stream;
		RequestEntry entry;
		synchronized (this) {
			entry = this.streamEntry;
		}
		if (reader != null && entry != null) {
			this.drainer.execute(new ReceiveQueueThread(this, entry.key, reader.packetQueue));
		}
	}

	@Override
	public final void onStatus(long threadId, int status, String message) {
		int before = this.streamState;
		this.streamState = 5;
		if (this.listener != null && before != 1) {
			// A stream that never sent a frame failed to log in (event 6); one that did has dropped (event 14).
			this.listener.onG2LoginEvent(before == 3 ? 6 : 14, null);
		}
	}

	/**
	 * G2 text: header tags (SOH-separated, ending ENQ), then one block per group: block code,
	 * DC2, each field map ending NAK, block end DC1. The DEFAULT block writes code^value EOT.
	 */
	public static String encode(Message2 message, String sender) {
		StringBuilder out = new StringBuilder();
		tag(out, FieldKey.BEGIN_STRING.code, message.beginString, '=', '\001');
		tag(out, FieldKey.MSG_TYPE.code, TYPE_CODES.get(message.type), '=', '\001');
		tag(out, FieldKey.SENDER_COMP_ID.code, sender, '=', '\001');
		tag(out, FieldKey.EXCHANGE.code, message.exchange, '=', '\001');
		out.append('\005');
		for (Object item : message.groups) {
			RequestGroup group = (RequestGroup) item;
			boolean standard = group.type != MessageType.DEFAULT;
			out.append(group.type.code).append('\022');
			synchronized (group.orders) {
				for (Object map : group.orders) {
					for (Map.Entry<?, ?> field : ((Map<?, ?>) ((FieldMap) map).values).entrySet()) {
						Object value = field.getValue();
						String text = value instanceof byte[] ? new String((byte[]) value, FieldMap.UTF8_CHARSET) : String.valueOf(value);
						tag(out, ((FieldKey) field.getKey()).code, text, standard ? '=' : '^', standard ? '\001' : '\004');
					}
					out.append('\025');
				}
			}
			out.append('\021');
		}
		return out.toString();
	}

	private static void tag(StringBuilder out, int code, String value, char keySep, char fieldSep) {
		if (value != null) {
			out.append(code).append(keySep).append(value).append(fieldSep);
		}
	}
}
