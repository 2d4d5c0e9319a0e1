/*
 * Buffer-backed table whose getShortField reads a 16-bit value at tableOffset plus a field offset,
 * and returns 0 for offsets not below tableLength. Construction creates the shared PrimitiveArrays
 * instance if none exists yet.
 */
package buffer.table;

import android.support.v4.media.session2.PrimitiveArrays;

import java.nio.ByteBuffer;

public class FlatTable {
    public ByteBuffer buffer;
    public int tableLength;
    public int tableOffset;
    public int vtableSize;

    public FlatTable() {
        if (PrimitiveArrays.instance == null) {
            PrimitiveArrays.instance = new PrimitiveArrays();
        }
    }

    public final int getShortField(int i) {
        if (i < this.tableLength) {
            return this.buffer.getShort(this.tableOffset + i);
        }
        return 0;
    }
}
