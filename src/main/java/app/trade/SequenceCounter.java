/*
 * Holds a mutable sequence number for its NetworkMgr owner, starting at 1.
 */
package app.trade;

public final class SequenceCounter {
    public int sequence;
    public final NetworkMgr owner;

    public SequenceCounter(NetworkMgr owner) {
        this.owner = owner;
        sequence = 1;
    }
}
