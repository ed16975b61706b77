package cc.priretro.util;

/**
 * A utility class from which objects that represent proper enumeration
 * types can be constructed. Subclasses should declare a list of enumeration
 * values as constants and implement a constructor such as the
 * following that passes a list of names and plural names to the constructor
 * of Enumeration.
 * <pre><code>
 * public XXX (int i) {
 *   super (i, NAMES, PLURAL_NAMES);
 * }
 * </code></pre>
 */

public abstract class Enumeration implements Comparable {

  private final int value;
  private final String[] names;
  private final String[] pluralNames;

  // Utilities

  protected static int valueForName(String valueName, String[] values) {

    // The first candidate that is a prefix of the trimmed, lower-cased name wins, so "Weeks"
    // matches "week". Longer names must come before their prefixes; -1 means no match.
    valueName = valueName.trim().toLowerCase();
    for (int i = 0; i < values.length; i++) {
      String candidate = values[i].trim().toLowerCase();
      if (valueName.startsWith(candidate)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * value indexes names and pluralNames, so it must lie within both arrays.
   */
  protected Enumeration(int value, String[] names, String[] pluralNames) {

    this.value = value;
    this.names = names;
    this.pluralNames = pluralNames;
  }

  public int compareTo(Object o) {

    if (o instanceof Enumeration) {
      Enumeration enumeration = (Enumeration) o;
      if (value < enumeration.value) {
        return -1;
      }
      else if (value > enumeration.value) {
        return 1;
      }
      else {
        return 0;
      }
    }
    else {
      // Any other object makes this compare as smaller, and equals then yields false.
      return -1;
    }
  }

  public boolean equals(Object o) {

    // Only the value is compared, so instances of different Enumeration subclasses with the same
    // value are equal; hashCode follows the same rule.
    return compareTo(o) == 0;
  }

  public int hashCode() {

    return value;
  }

  /**
   * Returns the name for the receiver.
   */

  public String getName() {

    return names[value];
  }

  /**
   * Returns the plural name for the receiver.
   */

  public String getPluralName() {

    if (pluralNames != null) {
      return pluralNames[value];
    }
    else {
      return names[value];
    }
  }

  /**
   * Returns the value of the receiver.
   */

  public int getValue() {

    return value;
  }

  public String toString() {

    return getName();
  }
}
