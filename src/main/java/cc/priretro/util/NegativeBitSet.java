package cc.priretro.util;

import java.util.BitSet;
import java.util.StringTokenizer;

/**
 * Provides the functionality of a BitSet that accepts negative values.
 */

public class NegativeBitSet extends BitSet {

  private int highestValue;

  /**
   * Create a new NegativeBitSet that can accept a positive value of
   * at least the specified value and a negative value of at least
   * the complement of the specified value.
   * 
   * @param highestValue
   *            int.
   */

  public NegativeBitSet(int highestValue) {

    // Index i is stored at bit i + highestValue. With highestValue 5, -5 maps to bit 0, 0 to bit 5
    // and 5 to bit 10, so 11 bits are needed.
    super(highestValue * 2 + 1);
    this.highestValue = highestValue;
  }

  private void validateIndex(int index) {

    // Both ends are inclusive: -highestValue and highestValue are accepted.
    if (Math.abs(index) > highestValue) {
      throw new IndexOutOfBoundsException("abs (value) (" + index + ") > " + highestValue);
    }
  }

  /**
   * Sets the bit specified by the index to <code>false</code>.
   * 
   * @param index
   *            int the index of the high bit to be accessed.
   */

  public void clear(int index) {

    validateIndex(index);
    // Only clear, get and set shift indices; other inherited BitSet methods see the raw offsets.
    super.clear(index + highestValue);
  }

  /**
   * Returns the value of the bit with the specified index.
   * The value is <code>true</code> if the bit with the index
   * <code>index</code> is currently set in this
   * <code>BitSet</code>; otherwise, the result is <code>false</code>.
   * 
   * @param index
   *            the bit index.
   * @return the value of the bit with the specified index.
   */

  public boolean get(int index) {

    validateIndex(index);
    return super.get(index + highestValue);
  }

  /**
   * Returns the highest value that the receiver was designed to accept.
   * 
   * @return int.
   */

  public int getHighestValue() {

    return highestValue;
  }

  /**
   * Sets the bit specified by the index to <code>true</code>.
   * 
   * @param index
   *            int the index of the high bit to be accessed.
   */

  public void set(int index) {

    validateIndex(index);
    super.set(index + highestValue);
  }

  /**
   * Set the bit corresponding to each value in the specified delimited list.
   * 
   * @param list
   *            String to parse for delimiters
   * @throws NumberFormatException
   */

  public void set(String list) throws NumberFormatException {

    set(list, "", "", ", ");
  }

  /**
   * Set the bit corresponding to each value in the specified delimited list.
   * This version of the <code>set()</code> method allows the list to contain
   * negative values as well as positive ones.
   * 
   * @param list
   *            String to parse for delimiters
   * @throws NumberFormatException
   */

  public void set(String list, String openingDelimiters, String closingDelimiters,
      String interiorDelimiters) throws NumberFormatException {

    // Whitespace always separates tokens too. The minus sign is never a delimiter, so "-3, 4" sets
    // -3 and 4. An empty list sets nothing; a bad token throws after the earlier tokens were set.
    StringTokenizer tokenizer = new StringTokenizer(list, " \t\n\r\f" + openingDelimiters
        + closingDelimiters + interiorDelimiters);

    while (tokenizer.hasMoreTokens()) {
      set(Integer.parseInt(tokenizer.nextToken()));
    }
  }

  public String toString() {

    return "{" + toString("", "", ", ") + "}";
  }

  public String toString(String openingDelimiters, String closingDelimiters,
      String interiorDelimiters) {

    StringBuffer buffer = new StringBuffer();
    String delimiter = "";
    // Walks from lowest to highest, so output is ascending, e.g. "{-2, 3}"; the interior delimiter
    // goes only between entries.
    for (int i = -highestValue; i <= highestValue; i++) {
      if (get(i)) {
        buffer.append(delimiter);
        delimiter = interiorDelimiters;
        buffer.append(openingDelimiters);
        buffer.append(i);
        buffer.append(closingDelimiters);
      }
    }
    return buffer.toString();
  }
}
