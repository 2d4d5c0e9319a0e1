package app.action;

public final class TransferInfo extends BaseRequest {
    public String account;
    public long amount;
    public String currency;

    public TransferInfo() {
        super(null);
        this.account = "";
        // Long.MIN_VALUE marks the amount as unset rather than zero.
        this.amount = Long.MIN_VALUE;
        this.currency = "";
    }

    public TransferInfo(String key) {
        super(key);
        this.account = "";
        this.amount = Long.MIN_VALUE;
        this.currency = "";
    }
}
