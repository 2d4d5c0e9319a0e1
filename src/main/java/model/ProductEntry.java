package model;

import app.message.MessageType;
import app.protocol.ActionType;

import java.util.Date;

public class ProductEntry extends BaseRecord {
	public MessageType messageType;

	public String code;

	public String name;

	public String market;


	public ActionType actionType;
	/* Filled by MessageDispatcher from the G2 reply: the request's references, the reply code and
	   detail text, and the server time of the reply. */
	public String ref1;
	public String ref2;
	public String ref3;
	public String requestCode;
	public String statusText;
	public Date serverDate;

	/**
	 * With no arguments, both actionType and messageType are None and the code, name, market and
	 * symbol are null.
	 */
	public ProductEntry() {
		actionType = ActionType.None;
		messageType = MessageType.None;
		code = null;
		name = null;
		market = null;
		symbol = null;
	}

	public ProductEntry(int clientId, MessageType messageType, boolean locked) {
		super(clientId, locked);
		actionType = ActionType.None;
		this.messageType = MessageType.None;
		code = null;
		name = null;
		market = null;
		symbol = null;
		// This constructor always leaves actionType as None.
		this.messageType = messageType;
	}

	public ProductEntry(int clientId, ActionType actionType, boolean locked) {
		super(clientId, locked);
		messageType = MessageType.None;
		code = null;
		name = null;
		market = null;
		symbol = null;
		// This constructor always leaves messageType as None.
		this.actionType = actionType;
	}
}
