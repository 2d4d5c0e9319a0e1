/*
 * Implements the java.util.List contract for a growable list of bytes. Values are boxed to Byte at
 * the interface and unboxed into the backing array data, of which the first size slots are in use.
 * Subclasses supply the storage steps (append, insert, insertRange, appendBytes, replaceAt,
 * getByteAt, deleteRange). Each list method here checks its arguments and then calls one of those
 * steps, so the bounds and null rules live in this class. Minimum and maximum come from
 * PrimitiveArrays scans over the used slots, iteration goes through SeriesIterator, and list
 * iterators are not supported.
 */
package app.chart.data;

import android.os.Parcel;

import app.util.DemoModeContent;

import android.support.v4.media.session2.PrimitiveArrays;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class ByteSciList implements ByteList {
   /**
    * Number of slots of data in use; data.length is the capacity and can be larger.
    */
   public int size;
   public byte[] data;
   /**
    * SeriesIterator compares this with its own copy to detect changes during iteration; nothing in
    * this class writes it, and SeriesIterator.remove increments it.
    */
   public transient int modCount;

   public abstract void deleteRange(int offset, int count);

   /**
    * A negative capacity is rejected; size starts at 0, so the list is empty whatever the
    * capacity.
    */
   public ByteSciList(int capacity) {
      if(capacity < 0) {
         throw new IllegalArgumentException("capacity < 0");
      }
      data=new byte[capacity];
   }

   /**
    * Unboxes each element through a Byte cast, so a null element throws NullPointerException and a
    * non-Byte element throws ClassCastException; the array is sized from collection.size().
    */
   public static byte[] toByteArray(Collection collection) {
      DemoModeContent.requireNonNull(collection, "collection");
      byte[] bytes = new byte[collection.size()];
      Iterator iterator = collection.iterator();
      int i = 0;
      while(iterator.hasNext()) {
         bytes[i] = (Byte) iterator.next();
         i++;
      }
      return bytes;
   }

   @Override
   public final void applyRange(int startIndex, int endIndex, Range range) {
      // Reads through getArray rather than data, and passes the indices on to PrimitiveArrays
      // unchecked.
      byte[] array = this.getArray();
      PrimitiveArrays.instance.minMaxByte(array, startIndex, endIndex, range);
   }

   @Override
   public final void applyAll(Range range) {
      // Scans only the first size slots, so unused capacity never affects the range.
      PrimitiveArrays.instance.minMaxByte(this.data, 0, this.size, range);
   }

   @Override
   public final int describeContents() {
      // Zero states that the parcel holds no file descriptors.
      return 0;
   }

   @Override
   public final boolean addAll(Collection coll) {
      // The whole collection is converted before anything is appended, so a bad element leaves the
      // list unchanged; the result is true whatever coll holds.
      byte[] bytes = toByteArray(coll);
      this.appendBytes(bytes.length, bytes);
      return true;
   }

   @Override
   public final boolean containsAll(Collection coll) {
      for(Object object : coll) {
         if(!this.contains(object)) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final boolean retainAll(Collection collection) {
      DemoModeContent.requireNonNull(collection, "collection");
      boolean changed = false;

      // Walks from the end so that deleting index i shifts only elements already visited; for [1,
      // 2, 3] retaining {2}, index 2 and then index 0 are deleted, leaving [2].
      for(int i = this.size - 1; i >= 0; --i) {
         Byte value = this.getByteAt(i);
         if(!collection.contains(value)) {
            // Removes the element at the current index.
            this.deleteRange(i, 1);
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final boolean removeAll(Collection collection) {
      DemoModeContent.requireNonNull(collection, "collection");
      boolean changed = false;

      // Same backward walk as retainAll, so each deletion leaves the unvisited lower indices in
      // place.
      for(int i = this.size - 1; i >= 0; --i) {
         Byte value = this.getByteAt(i);
         if(collection.contains(value)) {
            this.deleteRange(i, 1);
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final boolean contains(Object object) {
      // A null or non-Byte argument gets -1 from indexOf and therefore false.
      return this.indexOf(object) != -1;
   }

   @Override
   public final Iterator iterator() {
      return new SeriesIterator(this, 0);
   }

   @Override
   public final Object[] toArray() {
      Object[] result = new Object[this.size];

      for(int i = 0; i < result.length; ++i) {
         this.checkIndex(i);
         result[i] = this.getByteAt(i);
      }

      return result;
   }

   @Override
   public final Object[] toArray(Object[] objects) {
      Object[] result = objects;
      if(objects.length < this.size) {
         // A new array of the caller's component type is made only when the given one is too
         // short; Byte values are stored, so a component type that cannot hold Byte raises
         // ArrayStoreException.
         result = (Object[]) Array.newInstance(objects.getClass().getComponentType(), this.size);
      }

      for(int i = 0; i < this.size; ++i) {
         this.checkIndex(i);
         result[i] = this.getByteAt(i);
      }

      return result;
   }

   @Override
   public final boolean add(Object object) {
      // The cast runs before the null check: a null passes the cast and is then rejected, while a
      // non-Byte throws ClassCastException.
      Byte value = (Byte)object;
      DemoModeContent.requireNonNull(value, "object");
      this.append(value);
      return true;

   }

   @Override
   public final boolean remove(Object o) {
      DemoModeContent.requireNonNull(o, "object");
      // A non-Byte argument finds no index and returns false rather than throwing.
      int index=this.indexOf(o);
      if(index!=-1) {
         this.deleteRange(index, 1);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final ListIterator listIterator() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final ListIterator listIterator(int i) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object get(int index) {
      this.checkElementIndex(index);
      return this.getByteAt(index);
   }

   @Override
   public final Object set(int index, Object object) {
      Byte value = (Byte)object;
      DemoModeContent.requireNonNull(value,"object");
      // Only existing positions 0 to size - 1 can be replaced; the old value comes back from
      // replaceAt.
      this.checkElementIndex(index);
      return this.replaceAt(index, value);
   }

   @Override
   public final void add(int index,Object object) {
      Byte value=(Byte)object;
      DemoModeContent.requireNonNull(value, "object");
      // checkIndex accepts index == size, so this can also add at the end; the result of insert is
      // ignored.
      this.checkIndex(index);
      this.insert(index, value);

   }

   @Override
   public final Object remove(int index) {
      this.checkElementIndex(index);
      // The value is read before deleteRange, because the slot holds a different value afterwards.
      byte removed=this.getByteAt(index);
      this.deleteRange(index, 1);
      return removed;

   }

   @Override
   public final int indexOf(Object object) {
      if(object != null && object instanceof Byte) {
         byte value = (Byte)object;

         for(int i = 0; i < this.size; ++i) {
            if(value == this.getByteAt(i)) {
               return i;
            }
         }
      }

      return -1;
   }

   @Override
   public final int lastIndexOf(Object o) {
      if(o != null && o instanceof Byte) {
         byte value = (Byte)o;

         for(int i = this.size - 1; i >= 0; --i) {
            if(value == this.getByteAt(i)) {
               return i;
            }
         }
      }

      return -1;
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      // As with add(int, Object), index may equal size; the result is whatever insertRange
      // reports.
      this.checkIndex(index);
      byte[] bytes = toByteArray(collection);
      return this.insertRange(bytes, index, bytes.length);

      }

   @Override
   public final boolean isEmpty() {
      return this.size == 0;
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final byte[] getItems() {
      // Returns the array from getArray, which here is data itself; entries from size onward are
      // unused capacity.
      return this.getArray();
   }

   @Override
   public final void removeRange(int fromIndex, int count) {
      // Removes count values starting at fromIndex. count must be between 0 and
      // size - fromIndex.
      this.checkIndex(fromIndex);
      // fromIndex may equal size only with count 0; for size 5 and fromIndex 3, counts 0 to 2
      // pass.
      if(count < 0) {
         throw new IndexOutOfBoundsException("count");
      } else if(this.size - fromIndex < count) {
         throw new IndexOutOfBoundsException("count");
      } else {
         this.deleteRange(fromIndex, count);
      }
   }

   @Override
   public final Comparable getMax() {
      return PrimitiveArrays.instance.maxByte(this.data, this.size);
   }

   @Override
   public final Comparable getMin() {
      return PrimitiveArrays.instance.minByte(this.data, this.size);
   }

    public byte[] getArray() {
        return this.data;
    }

   public abstract void append(byte value);

   public abstract boolean insert(int index, byte value);

   public abstract boolean insertRange(byte[] values, int index, int count);
   public abstract void appendBytes(int count, byte[] values);
   public abstract byte replaceAt(int index, byte value);
   public abstract byte getByteAt(int index);

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Writes size, then capacity, then the full array including unused slots; a reader must
        // consume them in this order.
        dest.writeInt(this.size);
        dest.writeInt(this.data.length );
        dest.writeByteArray(this.data);

    }
   public final void checkIndex(int index) {
      // Accepts 0 to size inclusive, the positions where an insert can go; checkElementIndex below
      // allows only 0 to size - 1.
      if(index < 0 || index > this.size) {
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
      }
   }

   private void checkElementIndex(int index) {
      if (index < 0 || index >= this.size) {
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
      }
   }

}
