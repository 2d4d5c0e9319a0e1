/*
 * Keeps a growable list of bytes in the inherited data array, at least doubling capacity when it
 * runs out and shifting the tail with System.arraycopy for inserts and deletes. Every mutating
 * method bumps modCount, and deletes and clear zero the slots they free. subList builds an
 * independent copy of the range rather than a view.
 */
package app.chart.data;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class ByteList2 extends ByteSciList {
    @Override
    public final List subList(final int n, final int n2) {
        // n may equal n2, giving an empty copy; on size 10, subList(2, 5) copies three bytes.
        if (n < 0 || n2 > this.size) {
            throw new IndexOutOfBoundsException();
        }
        if (n > n2) {
            throw new IllegalArgumentException();
        }
        return new ByteList2(this, n, n2);
    }

    @Override
    public final void getValues(final DoubleValues doubleValues, final IntegerValues integerValues) {
        final int size = integerValues.size();
        doubleValues.setSize(size);
        // Elements here sit in order from slot 0, and -1 is passed where the FIFO buffers pass
        // their head.
        PrimitiveArrays.instance.gatherByte(this.data, -1, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }

    public ByteList2() {
        // Starts with room for 128 bytes.
        super(128);
    }

    public ByteList2(final ByteList2 list2, final int n, final int n2) {
        super(n2 - n);
        // Copies n2 minus n bytes starting at n and sets the new list's size to that count.
        System.arraycopy(list2.data, n, this.data, 0, this.data.length);
        this.size = n2 - n;
    }

    /**
     * Grows to the larger of n and double the current length, or 4 from an empty array, copying
     * the existing elements; length 128 with n 129 gives 256, and length 0 with n 10 gives 10.
     * Nothing happens when the array already holds n.
     */
    private void ensureCapacity(final int n) {
        if (this.data.length < n) {
            int n2;
            if (this.data.length == 0) {
                n2 = 4;
            } else {
                n2 = this.data.length * 2;
            }
            final int n3 = (n2 < n) ? n : n2;
            if (n3 < this.size) {
                throw new IllegalArgumentException("capacity");
            }
            if (n3 != this.size) {
                if (n3 > 0) {
                    final byte[] data = new byte[n3];
                    if (this.size > 0) {
                        System.arraycopy(this.data, 0, data, 0, this.size);
                    }
                    this.data = data;
                } else {
                    this.data = new byte[0];
                }
            }
        }
    }

    /**
     * Copies the first n bytes of array after the current last element.
     */
    @Override
    public void appendBytes(final int n, final byte[] array) {
        this.ensureCapacity(this.size + n);
        System.arraycopy(array, 0, this.data, this.size, n);
        this.size += n;
        ++this.modCount;
    }

    @Override
    public void clear() {
        if (this.size > 0) {
            Arrays.fill(this.data, 0, this.size, (byte)0);
            this.size = 0;
            ++this.modCount;
        }
    }

    /**
     * Shifts slots n to size-1 right by length, then fills the gap from src; n is not checked here
     * and has to lie in 0 through size.
     */
    @Override
    public boolean insertRange(final byte[] src, final int n, final int length) {
        this.ensureCapacity(this.size + length);
        System.arraycopy(this.data, n, this.data, n + length, this.size - n);
        System.arraycopy(src, 0, this.data, n, length);
        this.size += length;
        ++this.modCount;
        return true;
    }

    @Override
    public boolean insert(final int n, final byte b) {
        // Grows only when every slot is used.
        if (this.size == this.data.length) {
            this.ensureCapacity(this.size + 1);
        }
        // Inserting at size needs no shift.
        if (n < this.size) {
            System.arraycopy(this.data, n, this.data, n + 1, this.size - n);
        }
        this.data[n] = b;
        ++this.size;
        ++this.modCount;
        return true;
    }

    @Override
    public final byte getByteAt(final int n) {
        return this.data[n];
    }

    @Override
    public void deleteRange(final int n, final int n2) {
        // A count of zero or less changes nothing.
        if (n2 > 0) {
            // size shrinks first, so size - n is the number of elements after the removed range;
            // with size 10, n 2 and n2 3, slots 5 to 9 move to 2 to 6 and slots 7 to 9 are zeroed.
            this.size -= n2;
            if (n < this.size) {
                System.arraycopy(this.data, n + n2, this.data, n, this.size - n);
            }
            Arrays.fill(this.data, this.size, this.size + n2, (byte)0);
            ++this.modCount;
        }
    }

    @Override
    public byte replaceAt(final int n, final byte b) {
        // Checks no bounds beyond the array's own and returns the old byte.
        final byte b2 = this.data[n];
        ++this.modCount;
        this.data[n] = b;
        return b2;
    }

    @Override
    public void append(final byte b) {
        if (this.size == this.data.length) {
            this.ensureCapacity(this.size + 1);
        }
        this.data[this.size++] = b;
        ++this.modCount;
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field.
     */
    public static final Parcelable.Creator CREATOR;

    static {
        CREATOR = new android.support.v4.media.ShortListCreator(7);
    }
}
