/*
 * Transfer details on BaseRequest. The strings start empty rather than null, and amount is a long
 * that starts at Long.MIN_VALUE rather than zero.
 */
package app.action;

public final class TransferInfo extends BaseRequest {
    public String account;
    public long amount;
    public String currency;
    public String targetNo;
    public String remark;

    public TransferInfo() {
        super(null);
        this.account = "";
        this.amount = Long.MIN_VALUE;
        this.currency = "";
        this.targetNo = "";
        this.remark = "";
    }

    public TransferInfo(String key) {
        super(key);
        this.account = "";
        this.amount = Long.MIN_VALUE;
        this.currency = "";
        this.targetNo = "";
        this.remark = "";
    }
}
