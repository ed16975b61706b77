/*
 * Tests the sparse containers. SparseArray stores only the indices it was given, yet reports a
 * size based on the highest index. Sparse2DArray holds values at pairs of coordinates, which may
 * be negative. BucketGrid keeps several objects per cell and returns those that fall inside a
 * rectangle.
 */
package cc.priretro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

public class SparseCollectionsTest {

    @Test
    public void sparseArraysHoldOnlyTheAssignedIndices() {
        SparseArray array = new SparseArray();
        array.set(1000000, "far");
        array.set(3, "near");
        // Size is the highest index plus one, here 1000000 + 1, not the two entries held.
        assertEquals(1000001, array.size());
        assertEquals("far", array.get(1000000));
        assertNull(array.get(4));
        // remove returns the value it took out.
        assertEquals("near", array.remove(3));
        // The copy keeps size 1000001, since index 1000000 is still set after index 3 was removed.
        assertEquals(1000001, new SparseArray(array).size());

        Sparse2DArray grid = new Sparse2DArray();
        grid.set(-5, 7, "a");
        // The coordinates are ordered, so (-5, 7) and (7, -5) are separate entries.
        grid.set(7, -5, "b");
        assertEquals("a", grid.get(-5, 7));
        assertEquals("b", grid.get(7, -5));
        assertEquals("a", grid.remove(-5, 7));
        assertNull(grid.get(-5, 7));
        grid.clear();
        assertEquals(0, grid.size());
    }

    @Test
    public void aBucketGridFindsTheObjectsInASubRectangle() {
        BucketGrid grid = new BucketGrid();
        grid.add(0, 0, "origin");
        grid.add(2, 3, "inside");
        grid.add(2, 3, "also inside");
        grid.add(4, 3, "right of it");
        grid.add(3, 5, "below it");

        // Both objects at (2, 3) come back. (4, 3) and (3, 5) lie just past the rectangle (1, 1,
        // 3, 4).
        assertEquals(Set.of("inside", "also inside"), grid.getObjectsInRectangle(1, 1, 3, 4));
        assertEquals(Set.of("origin", "inside", "also inside", "right of it", "below it"),
            grid.getObjectsInRectangle(0, 0, 5, 6));
        assertTrue(grid.remove(2, 3, "inside"));
        // remove reports false when the object is not at the given cell.
        assertFalse(grid.remove(9, 9, "inside"));
        assertEquals(Set.of("also inside"), grid.getObjectsInRectangle(1, 1, 3, 4));
    }
}
