/*
 * Record base that only forwards its id and flag to BaseRecord.
 */
package model;

public class BaseEntry extends BaseRecord {
    public BaseEntry(int clientId, boolean locked) {
        super(clientId, locked);
    }
}
