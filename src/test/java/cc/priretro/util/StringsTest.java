/*
 * Tests the string helpers. CaseInsensitiveString works as a map key that ignores case and
 * compares itself with other text. StringUtil.replace swaps each occurrence of a character for a
 * string.
 */
package cc.priretro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringsTest {

    @Test
    public void aCaseInsensitiveStringIsACaseBlindKey() {
        Map map = new HashMap();
        map.put(new CaseInsensitiveString("Content-Type"), "text/plain");
        // Lookup with different case finds the entry, so both hashing and equality ignore case.
        assertEquals("text/plain", map.get(new CaseInsensitiveString("CONTENT-TYPE")));
        CaseInsensitiveString key = new CaseInsensitiveString("Accept");
        assertTrue(key.equals("aCCEPT"));
        // equals also accepts other text types such as a StringBuffer, comparing by content.
        assertTrue(key.equals(new StringBuffer("accept")));
        assertFalse(key.equals("Accepts"));
        assertFalse(key.equals(Integer.valueOf(1)));
        // toString keeps the case the string was built with.
        assertEquals("Accept", key.toString());
    }

    @Test
    public void replaceSubstitutesEachOccurrence() {
        assertEquals("a, b, c", StringUtil.replace("a,b,c", ',', ", "));
        assertEquals("[x]y[x]", StringUtil.replace("xyx", 'x', "[x]"));
        String unchanged = "abc";
        // When the character does not occur, the very same instance comes back.
        assertSame(unchanged, StringUtil.replace(unchanged, ',', ";"));
        // Replacing with "" deletes the character.
        assertEquals("", StringUtil.replace(",", ',', ""));
    }
}
