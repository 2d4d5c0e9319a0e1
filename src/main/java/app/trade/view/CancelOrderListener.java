/*
 * Handles the confirm button of a dialog that cancels one pending transaction, sending the cancel
 * request through the owning fragment. onClick turns on the fragment's loading state and then
 * picks one of two paths by the fragment's isClientIdEmpty flag. sendInfo067 sends a JSON
 * InfoMessage with requestTrade, and sendRequest sends a Message2 field group with requestInfo.
 * Each path returns whether it sent anything, and loading is switched off again when neither did.
 */
package app.trade.view;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.Date;

import app.message2.MarketData;

import app.message.InfoMessage;
import app.message.MessageType;

import org.json.JSONObject;

import app.action.BaseRequest;

import app.order.Transaction;

import app.settings.MarketState;

import app.util.OrderRequests;
import app.util.DemoModeContent;

import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.RequestGroup;

public final class CancelOrderListener implements DialogInterface.OnClickListener
{
	/**
	 * Fragment that shows the dialog, supplies the account name through its title and sends the
	 * request.
	 */
	public final PendingTransFragment owner;
	public final Transaction transaction;

	public CancelOrderListener(PendingTransFragment owner, Transaction transaction)
	{
		this.owner = owner;
		this.transaction = transaction;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// Other buttons do nothing here.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			final PendingTransFragment owner = this.owner;
			boolean requested = false;
			owner.setLoading(true);

			if (owner.isClientIdEmpty)
				requested = sendInfo067();
			else
				requested = sendRequest();

			// A request was sent, so loading is left on.
			if (requested)
				return;

			// Nothing was sent, so the loading state is cleared again.
			owner.setLoading(false);
		}
	}

	/**
	 * Builds a PendingTransCancel message with one field group describing the transaction and
	 * sends it with requestInfo. Nothing is sent if the title is empty, the transaction is null or
	 * incomplete, the selected code is OST, the key is empty, or status is 1.
	 */
	private boolean sendRequest()
	{
		final PendingTransFragment owner = this.owner;
		final Transaction transaction = this.transaction;
		final String clientId = owner.title;
		Message2 message = null;

		if (!TextUtils.isEmpty(clientId) && transaction != null && transaction.isComplete())
		{
			final MarketState connectionModel = owner.connectionModel;
			final MarketData stockGroup = connectionModel.findStockGroup("SI_G2Trade");
			String accountName = clientId;

			// The title was already checked as non-empty above, so this fallback is not reached on
			// this path.
			if (TextUtils.isEmpty(accountName))
				accountName = "";

			android.support.v4.media.CompatUtils.epochDate();
			android.support.v4.media.CompatUtils.epochDate();
			android.support.v4.media.CompatUtils.epochDate();
			android.support.v4.media.CompatUtils.epochDate();
			android.support.v4.media.CompatUtils.epochDate();

			final String tranType = transaction.transCode;
			final String entId = transaction.entId;
			final String seqId = transaction.seqNum;
			final int status = transaction.status;
			final String linkupType = transaction.lkTypeRaw;
			final String linkupId = transaction.linkupId;
			final int gmt = connectionModel.timeZoneOffset;
			final Date createdOn = transaction.createdOn;
			final Date updatedOn = transaction.updatedOn;
			final Date detailCreatedOn = transaction.detailCreatedOn;
			final Date detailUpdatedOn = transaction.detailUpdatedOn;
			// Takes the server date of the SI_G2Trade group; when that group is missing,
			// startOfDayMinusHours with the same offset is used instead.
			final Date businessDate = (stockGroup != null) ? stockGroup.srvDate : android.support.v4.media.CompatUtils.startOfDayMinusHours(gmt);

			// With OST selected the request is skipped, so message stays null and false is
			// returned.
			if (TextUtils.isEmpty(owner.selectedTranCode) || !owner.selectedTranCode.equals("OST"))
			{
				final String refNum = transaction.key;

				if (!TextUtils.isEmpty(refNum) && status != 1)
				{
					// All four timestamps and the business date are formatted with the same time
					// zone offset.
					final String confirmTime = OrderRequests.formatDateTimeMillis(gmt, createdOn);
					final String lastProcessTime = OrderRequests.formatDateTimeMillis(gmt, updatedOn);
					final String detailConfirmTime = OrderRequests.formatDateTimeMillis(gmt, detailCreatedOn);
					final String detailLastProcessTime = OrderRequests.formatDateTimeMillis(gmt, detailUpdatedOn);
					final String businessDate1 = OrderRequests.formatDateOrEmpty(gmt, businessDate, false);
					final app.protocol.MessageType groupType = app.protocol.MessageType.DEFAULT;

					final FieldMap fields = new FieldMap();
					fields.putString(FieldKey.CLIENT_ID, accountName);
					fields.putString(FieldKey.TRANS_TYPE, tranType);
					fields.putString(FieldKey.REF_NUM, refNum);
					fields.putString(FieldKey.ENTITLEMENT_ID, entId);
					fields.putString(FieldKey.SEQ_ID, seqId);
					fields.putString(FieldKey.LINKUP_TYPE, linkupType);
					fields.putString(FieldKey.LINKUP_ID, linkupId);
					// The status field is sent as the fixed value PI, not as the transaction's own
					// status.
					fields.putString(FieldKey.STATUS, "PI");
					fields.putString(FieldKey.CREATED_TIME, confirmTime);
					fields.putString(FieldKey.UPDATED_TIME, lastProcessTime);
					fields.putString(FieldKey.CREATED_TIME_FOR_DETAIL, detailConfirmTime);
					fields.putString(FieldKey.UPDATED_TIME_FOR_DETAIL, detailLastProcessTime);
					fields.putString(FieldKey.BUSINESS_DATE, businessDate1);

					final RequestGroup group = new RequestGroup(groupType);
					group.add(fields, false);
					message = new Message2(ActionType.PendingTransCancel);
					message.addGroup(group);
					// The request is tagged with a BaseRequest built from the account title.
					owner.requestInfo(message, new BaseRequest(owner.title));
				}
			}
		}

		// True only when requestInfo was reached, since message is assigned just before that call.
		return (message != null);
	}

	/**
	 * Sends a CancelPendTran InfoMessage whose JSON body holds accNo and transID, and returns true
	 * only if requestTrade was called.
	 */
	private boolean sendInfo067()
	{
		final PendingTransFragment owner = this.owner;
		final String accountName = owner.title;
		final Transaction transaction = this.transaction;
		InfoMessage message = null;
		Object value = null;

		if (!TextUtils.isEmpty(accountName) && transaction != null && transaction.isComplete())
		{
			// The account number is the title after stripSuffix; if that comes back empty, nothing
			// is sent.
			final String accNo = DemoModeContent.stripSuffix(accountName);
			
			if (!TextUtils.isEmpty(accNo))
			{
				final String tranId = transaction.key;
				if (!TextUtils.isEmpty(tranId))
				{
					final JSONObject object = new JSONObject();
					android.support.v4.media.JsonUtils.putString(object, "accNo", accNo);
					android.support.v4.media.JsonUtils.putString(object, "transID", tranId);
					message = new InfoMessage(MessageType.CancelPendTran);
					message.body = object;
					value = new BaseRequest(owner.title);
					owner.requestTrade(message, (BaseRequest) value);
				}
			}
		}

		return (message != null);
	}
}
