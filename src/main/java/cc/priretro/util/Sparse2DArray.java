package cc.priretro.util;

import java.util.HashMap;

/**
 * A rectangular two-dimensional hashed array. The array is implemented
 * as a hash map keyed by the coordinates.
 */

public class Sparse2DArray {

  private HashMap elements = null;

  /**
   * Creates a new Sparse2DArray with default initial capacity.
   */

  public Sparse2DArray() {

    elements = new HashMap();
  }

  /**
   * Creates a new Sparse2DArray with specified initial capacity.
   * 
   * @param initialGridSize
   *            int.
   */

  public Sparse2DArray(int initialGridSize) {

    elements = new HashMap(initialGridSize);
  }

  /**
   * Removes all object from the array.
   */

  public void clear() {

    elements.clear();
  }

  /**
   * Gets the object from the grid at the specified location.
   * 
   * @param x
   *            int
   * @param y
   *            int
   */

  public Object get(int x, int y) {

    return elements.get(hashKeyForCoordinates(x, y));
  }

  /**
   * Returns the hash key for the specified coordinates.
   * 
   * @param x
   *            int
   * @param y
   *            int
   * @return Object hash key
   */

  protected Object hashKeyForCoordinates(int x, int y) {

    // Keys are strings such as "3, -4"; the separator keeps pairs like (1, 23) and (12, 3) apart.
    // Subclasses may return any key with consistent equals and hashCode.
    return x + ", " + y;
  }

  /**
   * Removes the object from the array at the specified location.
   * 
   * @param x
   *            int
   * @param y
   *            int
   */

  public Object remove(int x, int y) {

    return elements.remove(hashKeyForCoordinates(x, y));
  }

  /**
   * Sets the specified location of the array to the specified object.
   * 
   * @param x
   *            int
   * @param y
   *            int
   */

  public Object set(int x, int y, Object object) {

    // Returns the previous occupant, or null.
    return elements.put(hashKeyForCoordinates(x, y), object);
  }

  /**
   * Returns the number of elements in the array.
   * 
   * @return int size.
   */

  public int size() {

    return elements.size();
  }

}
