package cc.priretro.swt.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Definition of a set of characters/key codes that is allowed or not allowed (when negated) to be
 * pressed.
 */
public class KeySetFilter extends KeyFilter {
	/**
	 * Entries are boxed, and lookups box the argument the same way, so membership is decided by
	 * value. Characters and key codes are checked independently. With both sets empty nothing
	 * matches, so an empty non-negated filter allows nothing.
	 */
	private Set characterSet, keyCodeSet;
		
    /**
     * Creates a non-negated instance of an empty filter
     */
    public KeySetFilter() {
        this(false);
    }

    /**
     * Creates a instance of an empty filter, it it's negated or not depending on the argument.
     */    
    public KeySetFilter(boolean negated) {
        super(negated);
        characterSet = new HashSet();
        keyCodeSet = new HashSet();
	}
	   
    /**
     * Creates a non-negated instance. It
     * add all 'keyCodes' and 'characters' arguments as allowed to be pressed
     * @param keyCodes position i in this array is interpreted as a allowed key to be pressed
     * @param characters position i in this array is interpreted as a allowed character to be pressed
     */
    public KeySetFilter(int[] keyCodes, char[] characters) {
        // Always non-negated. Key codes and characters may differ in count, but neither array may
        // be null.
        this();
        for (int p = 0; p < keyCodes.length; p++)
            addKeyCode(keyCodes[p]);

        for (int p = 0; p < characters.length; p++)
            addCharacter(characters[p]);
	}
	
    /**
     * Add a character that will be considered allowed by this filter (or not, when negated)
     * @param character character to be considered
     */
    public void addCharacter(char character) {
        Character c = new Character(character);
        
        if (!characterSet.contains(c))
            characterSet.add(c);
	}
	
    /**
     * Add a key code that will be considered allowed by this filter (or not, when negated)
     */
    public void addKeyCode(int keyCode) {
        Integer i = new Integer(keyCode);
        
        if (!keyCodeSet.contains(i))
            keyCodeSet.add(i);
	}
	
    /**
     * @param character character to check
     * @see KeyFilter#isInFilter(char)
     */
    public boolean isInFilter(char character) {
        // The boxed value is a new object, which is why membership relies on value equality.
        return characterSet.contains(new Character(character));
	}
	
    /**
     * @param keyCode keyCode to check
     * @see KeyFilter#isInFilter(int)
     */	
    public boolean isInFilter(int keyCode) {
        return keyCodeSet.contains(new Integer(keyCode));
	}

    /**
     * Remove from this filter the character
     * @param character character to remove
     */
    public void removeCharacter(char character) {
        characterSet.remove(new Character(character));
    }
    
    /**
     * Remove from this filter the key code
     * @param keyCode key code to remove
     */
    public void removeKeyCode(int keyCode) {
    	keyCodeSet.remove(new Integer(keyCode));	
    }
}
