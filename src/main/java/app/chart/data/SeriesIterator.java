/*
 * Iterates either a ByteSciList or an AbstractShortList front to back, branching on kind in each
 * method. The next index is derived as size minus the elements remaining, so removing the last
 * returned element keeps the position right without extra bookkeeping. Each call compares the
 * list's modCount with the value captured at construction or at the last remove, and throws
 * ConcurrentModificationException on a mismatch.
 */
package app.chart.data;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SeriesIterator implements Iterator {
   /** 0 iterates a ByteSciList, any other value an AbstractShortList. */
   public int kind;
   /**
    * Held as NumericList and cast back to the concrete type that kind selects.
    */
   public final NumericList source;
   public int expectedModCount;
   public int remaining;
   public int lastIndex;

   public SeriesIterator(ByteSciList source) {
      this.kind = 0;
      this.source = source;
      this.expectedModCount = source.modCount;
      this.remaining = source.size;
      this.lastIndex = -1;
   }

   public SeriesIterator(AbstractShortList source) {
      this.kind = 1;
      this.source = source;
      this.expectedModCount = source.modCount;
      this.remaining = source.size;
      this.lastIndex = -1;
   }

   @Override
   public final boolean hasNext() {
      switch(this.kind) {
      case 0:
         return this.remaining != 0;
      default:
         return this.remaining != 0;
      }
   }

   @Override
   public final Object next() {
      switch(this.kind) {
      case 0: {
         ByteSciList list = (ByteSciList) this.source;
         if(list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
         }
         if(this.remaining == 0) {
            throw new NoSuchElementException();
         }
         // For size 4 with 4 remaining the first index is 0; after four calls the index is 3 and
         // remaining reaches 0.
         int index = list.size - this.remaining;
         this.lastIndex = index;
         --this.remaining;
         // Index lies between 0 and size here; the check runs before the read.
         list.checkIndex(index);
         return list.getByteAt(index);
      }
      default: {
         AbstractShortList list = (AbstractShortList) this.source;
         if(list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
         }
         if(this.remaining == 0) {
            throw new NoSuchElementException();
         }
         int index = this.lastIndex = list.size - this.remaining;
         --this.remaining;
         return list.get(index);
      }
      }
   }

   @Override
   public final void remove() {
      switch(this.kind) {
      case 0: {
         ByteSciList list = (ByteSciList) this.source;
         if(list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
         }
         int index = this.lastIndex;
         // remove needs a preceding next; lastIndex is reset to -1 below, which limits it to once
         // per next.
         if(index < 0) {
            throw new IllegalStateException();
         }
         list.checkIndex(index);
         list.getByteAt(index);
         // Deleting shrinks size while remaining is unchanged, so the next index points at the
         // element that moved into the deleted slot.
         list.deleteRange(index, 1);
         this.lastIndex = -1;
         // Increments the list's modCount and adopts it, so other iterators over the list fail on
         // their next call while this one continues.
         this.expectedModCount = ++list.modCount;
         return;
      }
      default: {
         AbstractShortList list = (AbstractShortList) this.source;
         if(list.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
         }
         int index = this.lastIndex;
         if(index < 0) {
            throw new IllegalStateException();
         }
         // Same removal steps as the byte branch, through the list's own remove.
         list.remove(index);
         this.lastIndex = -1;
         this.expectedModCount = ++list.modCount;
         return;
      }
      }
   }
    public SeriesIterator(ByteSciList series,int index)
    {
        this( series );
    }
    public SeriesIterator(AbstractShortList series,int index)
    {
        this( series ) ;
    }
}
