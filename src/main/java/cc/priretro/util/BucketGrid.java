package cc.priretro.util;

import java.util.HashSet;
import java.util.Set;

/**
 * A rectangular two-dimensional hashed array of Object collections.
 * BucketGrid makes it easy to find objects at a given location on
 * the grid and to find objects intersecting with a sub-grid of
 * the grid.
 */

public class BucketGrid extends Sparse2DArray {

  /**
   * Creates a new BucketGrid with default initial capacity.
   */

  public BucketGrid() {}

  /**
   * Creates a new BucketGrid with specified initial capacity.
   * 
   * @param initialGridSize
   *            int.
   */

  public BucketGrid(int initialGridSize) {

    super(initialGridSize);
  }

  /**
   * Adds the object to the grid at the specified location.
   * 
   * @param x
   *            int
   * @param y
   *            int
   * @param object
   *            Object.
   */

  public void add(int x, int y, Object object) {

    // A bucket is created on first add and kept even after its last object is removed, so size
    // counts every cell ever used.
    Set bucket = getBucket(x, y);
    if (bucket == null) {
      bucket = new HashSet();
      set(x, y, bucket);
    }
    bucket.add(object);
  }

  /**
   * Returns the bucket collection or null for the specified grid
   * coordinates.
   * 
   * @param x
   *            int horizontal grid location
   * @param y
   *            int vertical grid location
   * @return Set collection of the objects in the bucket or null
   */

  public Set getBucket(int x, int y) {

    return (Set) get(x, y);
  }

  /**
   * Returns an unordered collection of the unique objects in a
   * sub-grid of the receiver.
   * 
   * @param x
   *            int horizontal location of sub-grid's upper left corner
   * @param y
   *            int vertical location of sub-grid's upper left corner
   * @param width
   *            int width of sub-grid
   * @param height
   *            int height of sub-grid
   * @return Set.
   */

  public Set getObjectsInRectangle(int x, int y, int width, int height) {

    HashSet objects = new HashSet();

    // Ranges are half-open: x=2, width=3 covers columns 2, 3 and 4. Zero or negative width or
    // height yields an empty set.
    for (int px = x; px < (x + width); px++) {
      for (int py = y; py < (y + height); py++) {
        Set bucket = getBucket(px, py);
        if (bucket != null) {
          // An object added to several cells appears once in the result.
          objects.addAll(bucket);
        }
      }
    }

    return objects;
  }

  /**
   * Removes the object from the grid at the specified location.
   * 
   * @param x
   *            int
   * @param y
   *            int
   * @param object
   *            Object.
   * @return true if removed
   */

  public boolean remove(int x, int y, Object object) {

    Set bucket = getBucket(x, y);
    // False when the cell has no bucket or the object is not in it.
    return bucket != null && bucket.remove(object);
  }

}
