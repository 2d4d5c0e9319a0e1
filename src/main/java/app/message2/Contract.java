/*
 * Holds one contract's rows, tags, comment and last query time, and tells registered observers
 * when the query time changes. Identity is key, type and label, and the constructors turn null or
 * empty input into "" or FinancialStatementType.None so equals and hashCode never read null. Row
 * cells are read through getRowCells under the rows lock.
 */
package app.message2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.base.ObserverRegistry;

import app.model2.FinancialStatementType;
import app.model2.OrderField;

public final class Contract extends ObserverRegistry {

	public final String key;
	public final FinancialStatementType type;
	public final String label;
	public ArrayList rows = new ArrayList();          //行列表
	public String comment = null;
	public Date lastQueryTime = CompatUtils.epochDate();

	public ArrayList tags = new ArrayList();          //标签列表
	
										//    构造方法Contract
	public Contract() {
		key = "";
		type = FinancialStatementType.None;
		label = "";
	}

	public Contract(String keyStr, FinancialStatementType type, String label) {
		key = TextUtils.isEmpty(keyStr) ? "" : keyStr;
		this.type = type != null ? type : FinancialStatementType.None;
		this.label = TextUtils.isEmpty(label) ? "" : label;
	}

	
	@Override
	public Object clone(){
		Contract copy = (Contract) super.clone();
		
		// Each row is cloned on its own, and Row.clone gives every copy its own cells list, so
		// editing a copied row leaves this contract's rows untouched.
		copy.rows = new ArrayList();        //克隆每个元素
		for(Row row : (ArrayList<Row>)this.rows){
			copy.rows.add((Row)row.clone());
		}
		copy.tags = new ArrayList(this.tags);
		// setLastQueryTime changes this Date with setTime, so without a copy the clone and the
		// original would share one Date and change together.
		copy.lastQueryTime = (Date) this.lastQueryTime.clone();

		return copy;
	}

	// 重写hash算法
	@Override
	public final int hashCode() {
		// Builds one string from the same three fields equals compares, so equal contracts hash
		// alike; key "A", type code 3 and label "B" give "A^3^B".
		return String.format(Locale.US, "%s^%d^%s", this.key, Integer.valueOf(this.type.code), this.label).hashCode();
	}
	
	// 重写equals接口
	@Override
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof Contract) {
			Contract compareContract = ((Contract) obj);
			if (compareContract.key.equals(this.key) && compareContract.type.equals(this.type) && compareContract.label.equals(this.label)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the row's own cells list, not a copy, or null when rid is Integer.MIN_VALUE or
	 * outside 0 to rows.size()-1; the bounds check and the read share the lock on rows.
	 */
	public final ArrayList getRowCells(int rid) {
		if (rid == Integer.MIN_VALUE) {
			return null;
		}
		ArrayList rindex = null;
		synchronized (rows) {
			if (rid <= -1 || rid >= rows.size()) {
				return rindex;
			}
			return ((Row) rows.get(rid)).cells;
		}
	}

	/**
	 * null becomes CompatUtils.epochDate(). The Date is updated in place and notifies only when it differs.
	 */
	public final void setLastQueryTime(Date date) {
		if (date == null) {
			date = CompatUtils.epochDate();
		}
		if(this.lastQueryTime.equals(date)){
			return;
		}
		lastQueryTime.setTime(date.getTime());
		notifyObservers(OrderField.LastQueryTime);
	}
}
