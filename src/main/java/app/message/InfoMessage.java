package app.message;

import app.lang.Language;
import app.localization.LocalizedStrings;

import org.json.JSONObject;

/**
 * One gateway message: a JSON object whose "request" names its type (the request name of
 * DemoModeContent.getRequestName, or for pushes the type's own name), "requestID" its request,
 * "resultCode" 0 for success with "resultMsg" otherwise, and "session" the gateway session.
 */
public final class InfoMessage {

	public MessageType type = MessageType.None;
	public int requestId = Integer.MIN_VALUE;
	public int requestIndex = Integer.MIN_VALUE;
	public JSONObject body;
	public Object content;
	public int code;
	public final LocalizedStrings detail = new LocalizedStrings();
	public String session;

	public InfoMessage(MessageType type) {
		this.type = type;
	}

	public InfoMessage(int requestId, MessageType type) {
		this.requestId = requestId;
		this.type = type;
	}

	public final boolean isSuccess() {
		return this.code == 0;
	}

	/** Null when the object names no known type. */
	public static InfoMessage parse(JSONObject json) {
		String name = json.optString("request", "");
		for (MessageType type : MessageType.values()) {
			if (type != MessageType.None && (name.equals(type.name()) || name.equals(app.util.DemoModeContent.getRequestName(type)))) {
				InfoMessage message = new InfoMessage(json.optInt("requestID", Integer.MIN_VALUE), type);
				message.body = json;
				message.content = json.toString();
				message.code = json.optInt("resultCode", 0);
				message.detail.setText(Language.English, json.optString("resultMsg", ""));
				message.session = json.optString("session", null);
				return message;
			}
		}
		return null;
	}
}
