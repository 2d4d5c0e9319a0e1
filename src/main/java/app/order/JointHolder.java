/*
 * Client subtype keyed by a holderId string, which is also passed to Client as its identity
 * object. Equality here compares holderId by value rather than by reference.
 */
package app.order;

public final class JointHolder extends Client {
    public final String holderId;
    public String holderName = null;

    public JointHolder() {
        // The default holder has a null identity and an empty holderId.
        super(null);
        this.holderId = "";
    }

    public final Object clone() {
        JointHolder c = (JointHolder)super.clone();
        return c;
    }

    public JointHolder(String string) {
        super(string);
        this.holderId = string == null ? "" : string;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof JointHolder) {
            JointHolder holder = (JointHolder)obj;
            if (holder.holderId.equals(this.holderId)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
