package app.order.model;

/**
 * A rights subscription (exercise) order as the rights ticket sends it: the entitlement, the
 * quantity and amount to exercise and, when OTP is needed, the OTP transaction id and key.
 */
public final class ExerciseRequest {
    public String clientId = null;
    public String entitlementId = null;
    public long exerciseQty = Long.MIN_VALUE;
    public String stockCode = null;
    public double exerciseAmount = Double.NaN;
    public String todoTransId = null;
    public String todoKey = null;
}
