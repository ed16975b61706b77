package cc.priretro.util;

/**
 * A String that can be used in a HashMap in a case
 * insensitive manner.
 */

public final class CaseInsensitiveString {

  private String string = null;
  private int hashCode = 0;

  /**
   * Creates an empty CaseInsensitiveString.
   */

  public CaseInsensitiveString() {

  }

  /**
   * Constructor requiring a String.
   * 
   * @param string
   *            String.
   */

  public CaseInsensitiveString(String string) {

    setString(string);
  }

  public boolean equals(Object o) {

    if (o == this) {
      return true;
    }
    String caseSensitiveString = null;
    if (o instanceof String) {
      caseSensitiveString = (String) o;
    }
    else if (o instanceof StringBuffer) {
      caseSensitiveString = o.toString();
    }
    else if (o instanceof CaseInsensitiveString) {
      caseSensitiveString = ((CaseInsensitiveString) o).getString();
    }
    else {
      return false;
    }
    // A null string equals nothing but this same instance. Matching is one-way: String.equals
    // never accepts this class, so look strings up with CaseInsensitiveString keys.
    return (string != null && caseSensitiveString.toUpperCase().equals(string.toUpperCase()));
  }

  /**
   * <p>
   * Returns a String object representing this object's value.
   * </p>
   * <p>
   * The value returned is this object's case sensitive value.
   * </p>
   * 
   * @return String.
   */

  public String getString() {

    return string;
  }

  /**
   * <p>
   * Returns a hash code for this Object.
   * </p>
   * <p>
   * The value returned is computed from this object's case
   * insensitive value.
   * </p>
   * 
   * @see java.lang.Object#hashCode
   */

  public int hashCode() {

    return hashCode;
  }

  /**
   * <p>
   * Sets the receiver's String value.
   * </p>
   * <p>
   * The given string replaces the previous contents and its
   * case-insensitive hash code is computed.
   * </P>
   * 
   * @param string
   *            String.
   */

  public void setString(String string) {

    this.string = string;
    if (this.string != null) {
      // The hash is cached from the upper-cased text to agree with equals. Changing the string
      // while the instance is a map key strands the entry under the old hash.
      hashCode = this.string.toUpperCase().hashCode();
    }
    else {
      hashCode = 0;
    }
  }

  /**
   * <p>
   * Returns the case-sensitive value of the instance.
   * </p>
   * 
   * @see java.lang.Object#toString
   * @return String.
   */

  public String toString() {

    return getString();
  }

}
