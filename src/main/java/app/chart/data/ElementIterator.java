/*
 * Iterates an AbstractDateList front to back by counting the elements left. It fails fast by
 * comparing the list's modCount with the value captured at creation or at the last remove.
 */
package app.chart.data;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator {
   public final AbstractDateList source;
   public int expectedModCount;
   public int remaining;
   public int lastIndex;

   public ElementIterator(AbstractDateList source) {
      this.source = source;
      this.expectedModCount = source.modCount;
      this.remaining = source.size;
      this.lastIndex = -1;
   }

   @Override
   public final boolean hasNext() {
      return this.remaining != 0;
   }

   @Override
   public final Object next() {
      if(this.source.modCount != this.expectedModCount) {
         throw new ConcurrentModificationException();
      } else {
         if(this.remaining == 0) {
            throw new NoSuchElementException();
         } else {
            // The index is derived from the current size. With size 5 and 3 left the index is 2;
            // after removing the previously returned index 1, size is 4 with 3 left, so the index
            // is 1, the same element moved down.
            int index = this.lastIndex = this.source.size - this.remaining;
            --this.remaining;
            return this.source.get(index);
         }
      }
   }

   @Override
   public final void remove() {
      if(this.source.modCount != this.expectedModCount) {
         throw new ConcurrentModificationException();
      } else {
         int index = this.lastIndex;
         // remove needs a preceding next and works once per next, since lastIndex is reset to -1.
         if(index < 0) {
            throw new IllegalStateException();
         } else {
            this.source.remove(index);
            this.lastIndex = -1;
            // Bumps the list's modCount and adopts it, so this iterator stays valid while any
            // other iterator of the list fails on its next call.
            this.expectedModCount = ++this.source.modCount;
         }
      }
   }
}
