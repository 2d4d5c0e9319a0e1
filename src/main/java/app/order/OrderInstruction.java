/*
 * Holds one order's fields and merges partial updates from another instance of the same order,
 * identified by createTime. Each field that actually changes fires notifyChanged with its
 * OrderField. copyFrom skips source fields still at their defaults: 1 for ints, empty strings,
 * NaN, Long.MIN_VALUE, and a null or epoch date. Two values are derived rather than copied: price
 * is rawPrice divided by ratio, and remainQty is qty minus newQty. Each is recomputed whenever one
 * of its inputs changes.
 */
package app.order;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;
import app.lang.Language;
import app.model2.OrderField;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import java.util.Date;

/**
 * 訂單資訊
 */
public final class OrderInstruction extends ObserverRegistry {

	public LocalizedStrings rejects  = new LocalizedStrings();//拒絕訊息
	public int instrType   = 1;                    //交易種類
	public int actionRemark= 1; //動作註記
	public int actionReply = 1; //動作回覆
	public String stockCode	= "";           //證券代號
	public String orderType	= "";           //委託單別
	public String orderTypeDetail  = "";       //委託項目
	public String origin	    = "";           //委託原始地區
	public String rejectCode	= "";           //拒絕代碼

	public String handler      = "";           //下單單位

	public double  price	= Double.NaN;       //價格
	public double  rawPrice= Double.NaN;       //原始價格
	public long     qty 	= Long.MIN_VALUE;   //口數
	public long     newQty	= Long.MIN_VALUE;   //新口數
	public long     remainQty  = Long.MIN_VALUE;//剩餘口數

	public Date  submitTime	= CompatUtils.epochDate();   //委託時間

	/**
	 * Copied in the constructor, so later changes to the caller's Date cannot alter this order's
	 * identity. Without a time it is the epoch date, which equals rejects, so such an instance
	 * never equals anything, even itself.
	 */
	public final Date createTime;   //用於識別同一筆委託
	public double ratio = 1.0;      //價格除數, 預設 1.0
	public boolean isRemainQty = false;//是否存在剩餘口數


	/**
	 * @return a copy, with its own rejects and submitTime
	 */
	@Override
	public final Object clone() {
		// rejects and submitTime are replaced with clones because setSubmitTime changes its Date
		// in place. Shared objects would leak changes between the copy and the original.
		OrderInstruction obj = (OrderInstruction) super.clone();
		obj.rejects = (LocalizedStrings) rejects.clone();
		obj.submitTime = (Date) submitTime.clone();
		return obj;
	}

	public final void copyFrom(OrderInstruction src) {
		// src.equals(this) requires this order's createTime to be set and equal to the source's.
		// An update for another order, or a target built without a time, changes nothing.
		if (!src.equals(this)) {//僅更新 ID 相同者
			return;
		}
		if (src.rejects.hasTexts()) {
			if (src.rejects != null) {
				rejects.copyFrom(src.rejects);
			} else {
				rejects.clear();
			}
			notifyChanged(OrderField.RejectMsg);
		}

		{
			int newInt = src.instrType;
			// A value of 1 is the default and reads as unset, so a source can never reset a
			// changed value back to 1.
			if (newInt != 1 && instrType != newInt) {
				instrType = newInt;
				notifyChanged(OrderField.InstrType);
			}
		}

		{
			int newInt = src.actionRemark;
			if (newInt != 1 && actionRemark != newInt) {
				actionRemark = newInt;
				notifyChanged(OrderField.ActionRemark);
			}
		}

		{
			int newInt = src.actionReply;
			if (newInt != 1 && actionReply != newInt) {
				actionReply = newInt;
				notifyChanged(OrderField.ActionReply);
			}
		}

		{
			if (!TextUtils.isEmpty(src.stockCode)) {
				String newStr = src.stockCode;
				String oldStr = stockCode;
				if (oldStr == null || newStr == null || !oldStr.equals(newStr)) {
					stockCode = newStr;
					notifyChanged(OrderField.StockCode);
				}
			}
		}

		{
			if (!TextUtils.isEmpty(src.orderType)) {
				setOrderType(src.orderType);
			}
		}
		{
			if (!TextUtils.isEmpty(src.orderTypeDetail) && !src.orderTypeDetail.equals(orderTypeDetail)) {
				orderTypeDetail = src.orderTypeDetail;
				notifyChanged(OrderField.OrderTypeGrp);
			}
		}
		{
			if (!TextUtils.isEmpty(src.origin)) {
				String oldStr = origin;
				String newStr = src.origin;
				if (oldStr == null || newStr == null || !oldStr.equals(newStr)) {
					origin = newStr;
					notifyChanged(OrderField.Origin);
				}
			}
		}
		{
			if (!TextUtils.isEmpty(src.rejectCode)) {
				setRejectCode(src.rejectCode);
			}
		}
		{
			if (!TextUtils.isEmpty(src.handler)) {
				String newStr = src.handler;
				String oldStr = handler;
				if (oldStr == null || newStr == null || !oldStr.equals(newStr)) {
					handler = newStr;
					notifyChanged(OrderField.Handler);
				}
			}
		}

		{
			// Only rawPrice is copied; price follows from it. For example, rawPrice 12345 with
			// ratio 100 gives price 123.45.
			if (!Double.isNaN(src.rawPrice)) {
				double newDbl = src.rawPrice;
				if (rawPrice != newDbl) {
					rawPrice = newDbl;
					updatePrice();
				}
			}
		}

		{
			long newDbl = src.qty;
			if (newDbl != Long.MIN_VALUE) {
				// setQty fires its own notification and recomputes remainQty.
				setQty(newDbl);
			}
		}
		{
			long newDbl = src.newQty;
			if (newDbl != Long.MIN_VALUE && newQty != newDbl) {
				newQty = newDbl;
				notifyChanged(OrderField.NewQty);
				// A changed newQty also changes remainQty, so it must be recomputed here as well.
				updateRemainQty();
			}
		}

		if (!CompatUtils.isNullOrEpoch(src.submitTime)) {
			setSubmitTime(src.submitTime);
		}

		//比例非正數(含 NaN)時視為 1.0
		double newDbl  = src.ratio > 0 ? src.ratio : 1.0;
		if (ratio != newDbl) {
			ratio = newDbl;
			updatePrice();
		}

	}

	public final void setSubmitTime(Date date) {
		if (date == null) {
			date = CompatUtils.epochDate();
		}
		// A null date is first replaced by the epoch date, so clearing compares against and stores
		// epoch.
		if (!submitTime.equals(date)) {
			//就地修改時間, 保留既有的 submitTime 參照
			submitTime.setTime(date.getTime());
			notifyChanged(OrderField.SubmitTime);
		}
	}

	public OrderInstruction(Date createTime) {
		// The copy keeps the order's identity independent of the caller's Date object.
		this.createTime = (createTime != null ? new Date(createTime.getTime()) : CompatUtils.epochDate());
	}

	public OrderInstruction() {
		createTime = CompatUtils.epochDate();
	}

	public final void setOrderType(String code) {
		// A null code is stored, and while orderType is null every call notifies again, even when
		// nothing changed.
		if (orderType == null || code == null || !orderType.equals(code)) {
			orderType = code;
			notifyChanged(OrderField.OrderType);
		}
	}

	/**
	 * @param obj
	 * @return true if obj is an OrderInstruction having the same createTime
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof OrderInstruction) {
			final OrderInstruction o = (OrderInstruction) obj;
			return !CompatUtils.isNullOrEpoch(o.createTime) && o.createTime.equals(createTime);
		}
		return false;
	}

	public final void addMessage(Language lang, String message) {
		// A valid message always notifies RejectMsg, even if the same text was already set.
		if (lang == Language.None || message == null) {
			return;
		}
		rejects.setText(lang, message);
		notifyChanged(OrderField.RejectMsg);
	}

	public final void setRejectCode(String code) {
		if (rejectCode == null || code == null || !rejectCode.equals(code)) {
			rejectCode = code;
			notifyChanged(OrderField.RejectCode);
		}
	}

	public final void setQty(long qty) {
		// An equal quantity returns here, firing no Qty notification and skipping the remainQty
		// recompute.
		if (this.qty == qty) {
			return;
		}
		this.qty = qty;
		notifyChanged(OrderField.Qty);
		updateRemainQty();

	}

	//由 qty 與 newQty 計算剩餘口數
	public final void updateRemainQty() {

		// Sentinel values, a negative newQty, or qty below newQty leave remainQty and
		// isRemainQty as they were. Worked example: qty 10 with newQty 3 gives remainQty 7.
		if (this.newQty == Long.MIN_VALUE || this.newQty < 0 || this.qty == Long.MIN_VALUE || this.qty < this.newQty) {
			return;
		}
		long r = this.qty - this.newQty;

		if (this.remainQty != r) {
			this.remainQty = r;
			notifyChanged(OrderField.RemainQty);
			// Equal quantities, such as qty 5 with newQty 5, give remainQty 0, so isRemainQty
			// becomes false.
			boolean isRemain = this.remainQty > 0;
			if (this.isRemainQty != isRemain) {
				this.isRemainQty = isRemain;
				notifyChanged(OrderField.IsRemainQty);
			}
		}
	}

	public final void updatePrice() {
		double p;
		// A NaN rawPrice is passed through as NaN without dividing.
		if (Double.isNaN(rawPrice)) {
			p = rawPrice;
		} else {
			p = rawPrice / ratio;
		}
		// NaN != NaN is true, so the second test stops a notification when both the old and new
		// price are NaN.
		if (price != p && !(Double.isNaN(price) && Double.isNaN(p))) {
			price = p;
			notifyChanged(OrderField.Price);
		}
	}
}
