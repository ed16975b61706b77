package cc.priretro.util;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A SparseArray extends AbstractList to provide a list that allows 
 * set() calls to any index. Elements are kept in a hash map keyed
 * by index, so unassigned indicies take no space and read as null.
 * This is useful for building up a set of element indicies through
 * many possibly non-contiguous set operations.
 * <p>
 * Client code is responsible for knowing whether an element is in the
 * list. In other words, don't store null objects in a SparseArray
 * unless you can somehow distinguish them from indicies that are
 * unassigned.</p>
 */

public class SparseArray extends AbstractList {

  private HashMap elements;

  /**
   * Creates a new SparseArray with default initial capacity.
   */

  public SparseArray() {

    elements = new HashMap();
  }

  /**
   * Creates a new SparseArray with specified initial capacity.
   * 
   * @param initialCapacity
   *            int.
   */

  public SparseArray(int initialCapacity) {

    elements = new HashMap(initialCapacity);
  }

  /**
   * Creates a new SparseArray from the given array.
   * 
   * @param sparseArray
   *            SparseArray.
   */

  public SparseArray(SparseArray sparseArray) {

    // Copies the map but shares the element objects.
    elements = new HashMap(sparseArray.elements);
  }

  public Object get(int index) {

    return elements.get(new Integer(index));
  }

  public Object remove(int index) {

    return elements.remove(new Integer(index));
  }

  public Object set(int index, Object element) {

    // Any index is accepted without bounds checks; unassigned indices read as null.
    return elements.put(new Integer(index), element);
  }

  public int size() {

    // the list runs to the highest assigned index
    int size = 0;
    // Size is one past the highest assigned index, found by scanning every key on each call: keys
    // 2 and 7 give 8. Negative indices are stored but not counted; an empty array has size 0.
    for (Iterator i = elements.keySet().iterator(); i.hasNext();) {
      size = Math.max(size, ((Integer) i.next()).intValue() + 1);
    }
    return size;
  }

}
