/*
 * Holds one symbol-registration request: its limit, interval, request type and symbol count.
 * StreamClient.sendRegister stores it under a request id, and findPendingRequest looks it up.
 * Integer.MIN_VALUE marks an unset limit or interval.
 */
package app.stream;

public final class PendingRequest
{
    public int limit;
    public int interval;
    public int type;
    public int count;
    
    public PendingRequest() {
        super();
        this.limit = Integer.MIN_VALUE;
        this.interval = Integer.MIN_VALUE;
        this.type = 1;
        this.count = 1;
    }
    
    public PendingRequest(final int limit, final int interval, final int type, final int count) {
        super();
        this.limit = Integer.MIN_VALUE;
        this.interval = Integer.MIN_VALUE;
        this.type = 1;
        this.limit = limit;
        this.interval = interval;
        this.type = type;
        this.count = count;
    }
}
