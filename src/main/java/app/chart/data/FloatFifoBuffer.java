package app.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed-size ring of 128 floats; once full, each append overwrites the oldest value. tailIndex is
 * -1 while the raw array is already in oldest-to-newest order, otherwise it holds the slot of the
 * newest value.
 */
public class FloatFifoBuffer extends FloatListBase {
    public final int capacity;
    public final float[] scratch;
    public int tailIndex;

    public FloatFifoBuffer() {
        super(128);

        this.capacity = 128;
        this.tailIndex = -1;

        // Half the capacity is enough: getData only stashes the shorter of the two wrapped parts,
        // which is at most 64 of 128 values.
        this.scratch = new float[64];
    }

    @Override
    public void clear() {
        // An empty buffer is left untouched, so clearing it does not bump modCount.
        if (count > 0) {
            Arrays.fill(this.data, 0, count, 0f);
            count = 0;
            tailIndex = -1;
            modCount++;
        }
    }

    @Override
    public final float[] getData() {
        // Unwraps the ring in place so the returned array reads oldest to newest; tailIndex then
        // stays -1 until the next wrap.
        if(tailIndex >= 0){
            // headIndex is the slot of the oldest value. Example: count 128, tailIndex 29 gives
            // headIndex 30 and len 98, so 30 values go through scratch and end up at 98..127.
            int headIndex = tailIndex + 1;
            int len = count - headIndex;

            float[] data = this.data;
            float[] scratch = this.scratch;
            // Only the shorter part goes through scratch, which keeps it within its 64 slots.
            if(headIndex < len) {
                // Move low part of list upto the tail index to a temporary array
                System.arraycopy(data, 0, scratch, 0, headIndex);
                // Move high values to the start of the list
                System.arraycopy(data, headIndex, data, 0, len);
                // Move the values stored in the scratch array to the back of the list
                System.arraycopy(scratch, 0, data, len, headIndex);
                // Clear the scratch buffer
                Arrays.fill(scratch, 0, headIndex, 0);
            } else {
                // Move high values to the scratch buffer
                System.arraycopy(data, headIndex, scratch, 0, len);
                // Move the values up to the tail index to the back of the list
                System.arraycopy(data, 0, data, len, headIndex);
                // Move values stored in the scratch array to the front of the list
                System.arraycopy(scratch, 0, data, 0, len);
                // Clear the scratch buffer
                Arrays.fill(scratch, 0, len, 0);
            }

            tailIndex = -1;
        }

        return data;
    }

    @Override
    public boolean insertArray(float[] source, int destIndex, int sourceCount) {
        // Values can only enter at the end, so inserting at an index is refused.
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void appendArray(float[] source, int sourceCount) {
        // Write position is count while the array is unwrapped and not full, else the slot after
        // the newest value; a full unwrapped buffer writes at 0, over the oldest.
        int pos = tailIndex < 0 && count != capacity ? count : (tailIndex + 1) % capacity;
        if (pos > count) pos = count;
        int firstPart = capacity - pos;

        // Example: 200 values keep source[72..199] in order, which leaves the array unwrapped.
        if (sourceCount > capacity) {
            // source array is bigger than the buffer, keep only its last capacity values
            System.arraycopy(source, sourceCount - capacity, data, 0, capacity);
            tailIndex = -1;
            count = capacity;
        } else if (sourceCount < firstPart) {
            // the values fit between the write position and the end of the buffer
            System.arraycopy(source, 0, data, pos, sourceCount);
            count = Math.min(count + sourceCount, capacity);
            // A write that stops before the end leaves tailIndex on the last value written.
            tailIndex = pos + sourceCount - 1;
        } else {
            // write up to the end of the buffer first, then wrap around to its start
            int clearCount = sourceCount - firstPart;
            // Example: pos 100 and 40 values put 28 at 100..127 and 12 at 0..11, leaving tailIndex
            // at 11.
            System.arraycopy(source, 0, data, pos, firstPart);
            System.arraycopy(source, firstPart, data, 0, clearCount);

            // Below equals capacity. It is just included for documenting
            count = Math.min(count + sourceCount, capacity);

            // If the values end exactly at the last slot, clearCount is 0 and tailIndex -1 marks
            // the array as unwrapped.
            tailIndex = clearCount - 1;
        }

        ++this.modCount;
    }

    @Override
    public boolean insertValue(int index, float value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public void appendValue(float value) {
        // Example: full with tailIndex -1 gives pos 0, so tailIndex becomes 0 and the oldest value
        // is overwritten.
        int pos = tailIndex < 0 && count != capacity ? count : (tailIndex + 1) % capacity;
        if (pos > count) {
            pos = count;
        }

        // Once the buffer has wrapped, the tail follows the write position.
        if (tailIndex >= 0 || count == capacity) {
            tailIndex = pos;
        }

        data[pos] = value;

        count = Math.min(count + 1, capacity);
        ++modCount;
    }

    @Override
    public final float valueAt(int index) {
        // index is logical; it goes through tailIndex before reading the raw array, which stays
        // wrapped.
        index = ListTypeRegistry.wrapIndex(index, count, tailIndex);
        return this.data[index];
    }

    @Override
    public void removeElements(int fromIndex, int numberImages) {
        // Unwrap first so the raw array reads oldest to newest and tailIndex is -1.
        getData();
        int start = ListTypeRegistry.wrapIndex(fromIndex, count, tailIndex);
        int end = ListTypeRegistry.wrapIndex(fromIndex + numberImages, count, tailIndex);

        int newCount = count - numberImages;

        // If end lies after start, the removed block is contiguous and the later values slide down
        // over it; removing nothing (end equal to start) moves nothing either.
        if(end > start || numberImages == 0) {
            System.arraycopy(data, end, data, start, count - end);
        } else {
            tailIndex -= end;
            System.arraycopy(data, end, data, 0, newCount);
        }
        // Zero the freed slots past the new count.
        Arrays.fill(data, newCount, count, 0);
        count = newCount;
        ++modCount;
    }

    @Override
    public final void getValues(DoubleValues values, IntegerValues index){
        int length = index.size();
        values.setSize(length);
        double[] valArray = values.getItemsArray();
        int[] indArray = index.getItemsArray();

        // Reads the raw array together with tailIndex, so the stored order stays wrapped; getData
        // is not called here.
        PrimitiveArrays.instance.gatherFloat(data, tailIndex, valArray, indArray, length);
    }

    @Override
    public float setValue(int index, float value) {
        // Returns the value that was replaced.
        int pos = ListTypeRegistry.wrapIndex(index, count, tailIndex);
        float val = data[pos];
        data[pos] = value;
        ++modCount;
        return val;
    }

    @Override
    public final List subList(int start, int end) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The reading side must follow this order: base fields, then capacity, then tailIndex.
        super.writeToParcel(out, flags);
        out.writeInt(capacity);
        out.writeInt(tailIndex);
    }

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.FloatListCreator(4);
}
