/*
 * Key made of a slot type, a subtype and a message kind, whose equality and hash use only the slot
 * type.
 */
package app.slot;

import android.support.v4.media.CompatUtils;

import app.message.MessageType;

public final class SlotKey {
    /**
     * Integer.MIN_VALUE marks an unset slot type; such a key compares unequal to every key, itself
     * included.
     */
    public int slotType;
    public int subType;
    public MessageType kind;

    public SlotKey() {
        this.slotType = Integer.MIN_VALUE;
        this.subType = Integer.MIN_VALUE;
        this.kind = MessageType.None;
        CompatUtils.epochDate();
    }

    public SlotKey(int slotType, int subType, MessageType kind) {
        this.slotType = Integer.MIN_VALUE;
        this.subType = Integer.MIN_VALUE;
        this.kind = MessageType.None;
        CompatUtils.epochDate();
        this.slotType = slotType;
        this.subType = subType;
        this.kind = kind;
    }

    @Override
    public final int hashCode() {
        // Hashing on slotType alone agrees with equals, which also compares nothing else.
        return this.slotType;
    }

    @Override
    public final boolean equals(Object other) {
        // Keys that differ only in subType or kind are equal; for example (5, 1, A) equals (5, 2,
        // B).
        if (!(other instanceof SlotKey)) {
            return false;
        } else {
            SlotKey otherKey = (SlotKey)other;
            return this.slotType == Integer.MIN_VALUE ? false : otherKey.slotType == this.slotType;
        }
    }
}
