/*
 * Resizable list of floats stored in the array data, with count marking how many leading slots are
 * live. Every growth path goes through ensureCapacity before any System.arraycopy shift, removal
 * and clear reset vacated slots to 0.0F, and modCount is incremented on each change that takes
 * effect. getValues widens the selected floats into a double buffer, and subList returns an
 * independent list built by the three-argument constructor.
 */
package app.chart.data;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class FloatArrayList extends FloatListBase
{
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.DoubleListCreator(6);

    public FloatArrayList()
    {
        super(128);
    }

    public FloatArrayList(FloatArrayList source, int fromIndex, int toIndex)
    {
        super(toIndex - fromIndex);
        // Copies data.length elements starting at fromIndex, then sets count to the slice length,
        // for example 4 for (source, 1, 5).
        System.arraycopy(source.data, fromIndex, data, 0, data.length);
        count = toIndex - fromIndex;
    }

    @Override
    public void appendArray(float[] values, int length)
    {
        ensureCapacity(count + length);
        System.arraycopy(values, 0, data, count, length);
        count = count + length;
        modCount++;
    }

    @Override
    public void appendValue(float value)
    {
        if (count == data.length)
        {
            ensureCapacity(count + 1);
        }

        data[count] = value;
        count++;
        modCount++;
    }

    @Override
    public void clear()
    {
        // Clearing an empty list does nothing and leaves modCount alone.
        if (count > 0)
        {
            Arrays.fill(data, 0, count, 0.0F);
            count = 0;
            modCount++;
        }
    }

    /**
     * Capacity policy: 0 becomes 4 and anything else doubles, but if the doubled size is still
     * below minCapacity the request wins; 4 slots needing 5 become 8, while 4 slots needing 20
     * become 20. Calls whose request already fits return without reallocating.
     */
    private void ensureCapacity(int minCapacity)
    {
        if (data.length < minCapacity)
        {
            int newCapacity;
            if (data.length == 0)
            {
                newCapacity = 4;
            }
            else
            {
                newCapacity = data.length * 2;
            }

            if (newCapacity < minCapacity)
            {
                newCapacity = minCapacity;
            }

            if (newCapacity < count)
            {
                throw new IllegalArgumentException("capacity");
            }

            if (newCapacity != count)
            {
                float[] newData;
                if (newCapacity > 0)
                {
                    newData = new float[newCapacity];

                    if (count > 0)
                    {
                        System.arraycopy(data, 0, newData, 0, count);
                    }

                    data = newData;
                }
                else
                {
                    data = new float[0];
                }
            }
        }
    }

    @Override
    public boolean insertArray(float[] values, int index, int length)
    {
        ensureCapacity(count + length);
        // Moves count - index elements up by length before writing, so an insert at index == count
        // moves nothing and behaves like appendArray.
        System.arraycopy(data, index, data, index + length, count - index);
        System.arraycopy(values, 0, data, index, length);
        count = count + length;
        modCount++;
        return true;
    }

    @Override
    public boolean insertValue(int index, float value)
    {
        if (count == data.length)
        {
            ensureCapacity(count + 1);
        }

        if (index < count)
        {
            System.arraycopy(data, index, data, index + 1, count - index);
        }

        data[index] = value;
        count++;
        modCount++;
        return true;
    }

    @Override
    public void removeElements(int index, int length)
    {
        if (length > 0)
        {
            // Shrinking count before the move makes count - index exactly the tail length: count
            // 6, index 1 and length 2 leave count 4 and shift slots 3..5 down to 1..3, after which
            // slots 4..5 are zeroed.
            count -= length;
            if (index < count)
            {
                System.arraycopy(data, index + length, data, index, count - index);
            }

            Arrays.fill(data, count, count + length, 0.0F);
            modCount++;
        }
    }

    @Override
    public float setValue(int index, float value)
    {
        float oldValue = data[index];
        modCount++;
        data[index] = value;
        return oldValue;
    }

    @Override
    public final void getValues(DoubleValues values, IntegerValues indexes)
    {
        int size = indexes.size();
        values.setSize(size);
        // The destination is a double array, so each gathered float is widened, which is exact for
        // every float value.
        double[] valuesArray = values.getItemsArray();
        int[] indexesArray = indexes.getItemsArray();
        PrimitiveArrays.instance.gatherFloat(data, -1, valuesArray, indexesArray, size);
    }

    @Override
    public final List subList(int fromIndex, int toIndex)
    {
        // IndexOutOfBoundsException takes precedence over IllegalArgumentException: subList(2,
        // count + 1) fails on bounds even though its order is valid.
        if ((fromIndex < 0) || (toIndex > count))
        {
            throw new IndexOutOfBoundsException();
        }
        else if (fromIndex > toIndex)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            return new FloatArrayList(this, fromIndex, toIndex);
        }
    }

    @Override
    public final float valueAt(int index)
    {
        return data[index];
    }
}
