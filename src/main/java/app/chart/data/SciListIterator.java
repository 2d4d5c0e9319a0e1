/*
 * Fail-fast forward iterator over an AbstractSciList that reads the list's items array directly.
 * It snapshots modCount and counts down remaining, and it derives the current slot as size -
 * remaining. As a result, a removal through remove() makes the next read land on the item shifted
 * into the removed slot.
 */
package app.chart.data;

import items.ObjectItem;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SciListIterator implements Iterator {
  public final AbstractSciList list;
  public int expectedModCount;
  public int remaining;
  public int lastIndex;

  public SciListIterator(AbstractSciList list) {
    this.list = list;
    this.expectedModCount = list.modCount;
    this.remaining = list.size;
    this.lastIndex = -1;
  }

  @Override
  public boolean hasNext() {
    return remaining != 0;
  }

  @Override
  public Object next() {
    AbstractSciList list = this.list;

    if (list.modCount != expectedModCount)
      throw new ConcurrentModificationException();

    if (remaining == 0)
      throw new NoSuchElementException();

    int lastIndex = list.size - remaining;
    this.lastIndex = lastIndex;

    --this.remaining;

    list.checkIndex(lastIndex);

    return ((ObjectList) list).items[lastIndex];
  }

  @Override
  public void remove() {
    AbstractSciList list = this.list;

    if (list.modCount != expectedModCount)
      throw new ConcurrentModificationException();

    if (lastIndex < 0)
      throw new IllegalStateException();

    int index = lastIndex;
    list.checkIndex(index);
    ObjectItem item = ((ObjectList) list).items[index];

    list.removeItems(index, 1);

    // Clearing lastIndex makes a second remove() without next() throw IllegalStateException. The
    // snapshot follows the incremented modCount, so this iterator keeps working.
    lastIndex = -1;
    expectedModCount = ++list.modCount;
  }
}
