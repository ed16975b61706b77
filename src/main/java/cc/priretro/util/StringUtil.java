package cc.priretro.util;

/**
 * A class that provides utility routines for weak string
 * manipulation and replacement.
 */

public class StringUtil {

  public boolean containsLetters(String string) {

    for (int i = 0; i < string.length(); i++) {
      // Character.isLetter accepts any Unicode letter, not just ASCII.
      if (Character.isLetter(string.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces a character in a String with another String.
   * 
   * @param string
   *            String.
   * @param character
   *            char
   * @param replacement
   *            String.
   */

  public static String replace(String string, char character, String replacement) {

    StringBuffer newString = null;
    int startOfBlock = 0;
    int stringLength = string.length();
    // Replace each occurence of the character
    for (int i = 0; i < stringLength; i++) {
      // Check for character
      if (string.charAt(i) == character) {
        if (newString == null) {
          // The buffer is created only on the first match, with room for 50% growth.
          newString = new StringBuffer(stringLength + (stringLength / 2));
        }
        // Pass previous characters
        if (i > 0) {
          // Adjacent matches append an empty block. Example: replace("a,b", ',', ", ") gives "a,
          // b".
          newString.append(string.substring(startOfBlock, i));
        }
        // Reset block offset
        startOfBlock = i + 1;
        // Append replacement
        newString.append(replacement);
      }
    }
    // Character not found, nothing to replace
    if (newString == null) {
      // The original instance is returned when the character does not occur.
      return string;
    }
    // Append the remainder after the last occurence
    if (startOfBlock < stringLength) {
      newString.append(string.substring(startOfBlock, stringLength));
    }
    return newString.toString();
  }
}
