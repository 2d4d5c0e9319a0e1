package app.quote3;

/**
 * Derived counts are kept in step with maxCount, used and requested by the setters below. Each
 * field change notifies observers with its own column, and only when the value actually changes.
 */
public final class Quota extends app.base.ObserverRegistry
{
	public int maxCount      = 0;			// {"en":"Total daily quota","vi":"Hạn mức mỗi ngày","zh":"","in":""}
	public int used          = 0;			// {"en":"Daily quota used","vi":"Hạn mức đã sử dụng","zh":"","in":""}
	public int freeAlt       = 0;			// hạn mức miễn phí dự phòng do ng dùng nhập vào
	public int freeAltLeft   = 0;			// hạn mức miễn phí dự phòng còn lại do ng dùng nhập vào
	public int spareA        = 0;			// dự phòng
	public int spareB        = 0;			// dự phòng
	public int totalLeft     = 0;			// {"en":"Total remaining quota","vi":"Hạn mức còn lại","zh":"","in":""}
	public int freeTotal     = 0;			// {"en":"Total free quota","vi":"Hạn mức miễn phí","zh":"","in":""}
	public int freeUsed      = 0;			// {"en":"Free quota used","vi":"Hạn mức miễn phí đã dùng","zh":"","in":""}
	public int freeLeft      = 0;			// {"en":"Free quota left","vi":"Hạn mức miễn phí còn lại","zh":"","in":""}
	public int chargeTotal   = 0;			// {"en":"Total paid quota","vi":"Hạn mức có phí","zh":"","in":""}
	public int chargeUsed    = 0;			// {"en":"Paid quota used","vi":"Hạn mức có phí đã dùng","zh":"","in":""}
	public int chargeLeft    = 0;			// {"en":"Paid quota left","vi":"Hạn mức có phí còn lại","zh":"","in":""}
	public boolean isFree          = false;	// {"en":"Free quota","vi":"Miễn phí","zh":"","in":""}
	public boolean isUnlimited     = false;	// {"en":"Unlimited quota","vi":"Không giới hạn","zh":"","in":""}
	public boolean isExceedLimit   = false;	// {"en":"Reached limit","vi":"Đã đạt ngưỡng CM","zh":"","in":""}

	public int requested     = 0;
	
	///////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS, VALIDATION
	///////////////////////////////////////////////////////////////////////////
	
	public Quota()
	{		
	}
	
	public Quota(int requested)
	{
		// update in order
		setMaxCount(0);
		setUsed(0);
		
		// update following
		if (this.requested == 0)
			return;
		
		this.requested = 0;
		updateFree();

		boolean tmp = (this.requested == -1 && this.maxCount == -1);
		if (tmp != this.isFree) {
			this.isFree = tmp;
			notifyObservers(app.model2.OrderField.IsFree);
		}
		
		tmp = (this.requested != -1 && this.maxCount == -1);
		if (tmp != this.isUnlimited) {
			this.isUnlimited = tmp;
			notifyObservers(app.model2.OrderField.IsUnlimited);
		}		
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// SETTERS
	///////////////////////////////////////////////////////////////////////////////////////

	public final void setUsed(int used)
	{
		if (used == this.used)
			return;
		
		this.used = used;
		updateTotalLeft();
		
		// update freeLeft
		int tmp = (this.used < 0 || freeTotal <= 0)? 0 : freeTotal - this.used;
		if (tmp <= 0)
			tmp = 0;
		if (tmp != freeLeft) {
			freeLeft = tmp;
			notifyObservers(app.model2.OrderField.FreeLeft);
		}
		
		// update freeUsed
		tmp = (this.used < 0)? 0 : (freeTotal < 0 || this.used < freeTotal)? this.used : freeTotal;
		if (tmp != freeUsed) {
			freeUsed = tmp;
			notifyObservers(app.model2.OrderField.FreeUsed);
		}		
		
		// update charge
		updateChargeUsed();
		updateChargeLeft();
		updateExceedLimit();
		// Accumulate is sent on every real change of used, after all derived fields are settled.
		notifyObservers(app.model2.OrderField.Accumulate);
	}
	
	public final void setMaxCount(int maxCount) {
		if (maxCount == this.maxCount)
			return;
		
		this.maxCount = maxCount;
		// Order matters: freeTotal must be updated before chargeTotal, and both before the flags
		// and the exceed check.
		updateTotalLeft();
		updateFree();
		updateChargeTotal();
		
		boolean tmp = (requested == -1 && this.maxCount == -1);
		if (tmp != isFree) {
			isFree = tmp;
			notifyObservers(app.model2.OrderField.IsFree);
		}

		tmp = (requested != -1 && this.maxCount == -1);
		if (tmp != isUnlimited) {
			isUnlimited = tmp;
			notifyObservers(app.model2.OrderField.IsUnlimited);
		}
		
		updateExceedLimit();
		// MaxCount is notified last, so observers see every derived field already updated.
		notifyObservers(app.model2.OrderField.MaxCount);
	}
	
	/**
	 * freeTotal is requested clamped to maxCount. An invalid maxCount (below -1) gives 0, and with
	 * maxCount -1 requested passes through unchanged. For example requested 5 with maxCount 3
	 * gives 3, and requested -1 with maxCount 10 gives 10.
	 */
	public final void updateFree() {
		int free = requested;
		if (maxCount < -1)			free = 0;		// max count is invalid (-1=unlimited)
		else if (maxCount >= 0 &&	// there's a limit
			(
				free > maxCount || free == -1))		// if free unlimited but there's a limit
			free = maxCount;

		// free total
		if (free != freeTotal) {
			freeTotal = free;
			notifyObservers(app.model2.OrderField.FreeTotal);
		}

		// free left 
		int left = (used < 0 || freeTotal <= 0)? 0 : freeTotal - used;
		if (left <= 0)
			left = 0;
		if (left != freeLeft) {
			freeLeft = left;
			notifyObservers(app.model2.OrderField.FreeLeft);
		}
		
		// free used
		int tmp = (used < 0)? 0 : (freeTotal < 0 || used < freeTotal)? used : freeTotal;
		if (tmp != freeUsed) {
			freeUsed = tmp;
			notifyObservers(app.model2.OrderField.FreeUsed);
		}
		
		// update charge
		updateChargeTotal();
	}
			
	// assume that freeTotal is valid
	public final void updateChargeTotal() {
		// Paid quota is what the limit leaves after free quota. For example maxCount 10 and
		// freeTotal 3 give 7. It is 0 when free is unlimited or maxCount is not positive.
		int total = (maxCount <= 0 || requested == -1)? 0 : maxCount - ((freeTotal < 0)? 0 : freeTotal);	// max count can be -1 (unlimited)
		if (total != chargeTotal) {
			chargeTotal = total;
			notifyObservers(app.model2.OrderField.ChargeTotal);
		}
		
		updateChargeUsed();
		updateChargeLeft();
	}

	public final void updateChargeUsed() {
		int used = this.used;
		// Paid usage is the usage beyond free quota. For example used 5 and freeTotal 3 give 2.
		if (used <= 0 || requested == -1)
			used = 0;
		else {
			used -= (freeTotal < 0)? 0 : freeTotal;
			if (used < 0)
				used = 0;				
		}

		if (used != this.chargeUsed) {
			this.chargeUsed = used;
			notifyObservers(app.model2.OrderField.ChargeUsed);
		}
	}
	
	public final void updateChargeLeft() {
		// This reads chargeTotal, so updateChargeTotal must run first. For example maxCount 10,
		// chargeTotal 7 and used 5 give min(7, 5) = 5.
		int left = (chargeTotal <= 0)? 0 : Math.min(chargeTotal, maxCount - used);
		if (left <= 0)
			left = 0;
		if (left != chargeLeft) {
			chargeLeft = left;
			notifyObservers(app.model2.OrderField.ChargeLeft);
		}		
	}
	
	public final void updateExceedLimit() {
		// This is true for an invalid or zero maxCount, or when used equals a positive maxCount
		// exactly.
		boolean limit = (maxCount < -1 || maxCount == 0 || (maxCount > 0 && maxCount == used));
		if (limit != isExceedLimit) {
			isExceedLimit = limit;
			notifyObservers(app.model2.OrderField.IsExceedLimit);
		}
	}
	
	public final void updateTotalLeft() {
		// -1 means unlimited and is passed through. For example maxCount 10 and used 4 give 6.
		int left =
			maxCount == -1?	-1	:
			maxCount <= 0	? 0	:
			used 	 < 0	? 0	:
			Math.max(0, maxCount - used);
		if (left != totalLeft) {
			totalLeft = left;
			notifyObservers(app.model2.OrderField.TotalLeft);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/// GETTERS
	///////////////////////////////////////////////////////////////////////////////////////
	
	public final int getState() {
		// Checked in priority order: 4 limit reached, 2 free quota available, 3 paid quota
		// available, 1 otherwise.
		if (isExceedLimit)
			return 4;
		else if (isFree || freeLeft > 0)
			return 2;
		else if (isUnlimited || chargeLeft > 0)
			return 3;
		else
			return 1;
	}
	
	// the requested amount is counted as at least 1
	public final boolean canAfford(int check) {
		boolean ok = false;
		if (!isExceedLimit) {
			// Zero or negative requests are counted as 1, and a reached limit refuses everything.
			if (check < 1)
				check = 1;
			ok = isFree || isUnlimited || check <= freeLeft + chargeLeft;
		}
		return ok;
	}	
	
	public final boolean isReserveUsed() {
		// The reserve never counts as used while the quota is free.
		if (isFree)
			return false;
		else
			return (freeAlt > 0 && freeAlt == freeLeft) || (freeAltLeft > 0 && freeAltLeft == freeLeft);	
	}
	
}
