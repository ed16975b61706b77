package cc.priretro.swt.util;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Base class for definition of arbitrary key codes that users are allowed to press.
 * 
 * A filter can be negation of what it really allows or not. For instance, lets say 'a'
 * and '1' characters are defined to be in the filter set, if it's negated, all the characters
 * except 'a' and '1' key are allowed to be pressed.
 */
public class KeyFilter {
    private boolean negated;

    /**
     * Creates a non-negated instance. 
     */		
    public KeyFilter() {
        this(false);
    }
    
    /**
     * Creates a instance that is negated or not depending on the argument
     */
    public KeyFilter(boolean negated) {
        this.negated = negated;
    }

    /**    
     * @param event event to check if its character or key code is allowed by this filter
     * @return true if it's allowded
     */
    public boolean allow(Event event) {
		// Both the key code and the character are passed on; either may be zero.
		return allow(event.keyCode, event.character);
    }

    /**     
     * @param keyCode key code to be tested
     * @param character character to be tested
     * @return true if parameters are allowed by this filter
     */
    public boolean allow(int keyCode, char character) {
        // A zero key code or character counts as absent and never matches. One part matching is
        // enough, and the result is then flipped when negated. For example, a negated filter
        // allows an event that matches nothing, including one whose code and character are both
        // zero.
        return negated((keyCode != 0 && isInFilter(keyCode)) ||
               (character != 0 && isInFilter(character)));        
   }
    
    /**
     * @param event event to check if its character or key code is allowed by this filter
     * @return true if it's allowed by this filter
     */
    public boolean allow(KeyEvent event) {
        return allow(event.keyCode, event.character);
    }

    /**
     * Call this to determine if a character is in this Filter.
	 * MUST be overridden by subclass in case character testing is not neccessary.
	 *     
     * @param character character to be tested
     * @return true if parameter is allowed by this filter, but will be negated if this filter
     * is indeed, negated.
	 * 
     */
	public boolean isInFilter(char character) {
		// Without an override every non-zero character matches, so the base filter allows any
		// event that has one.
		return true;	
	}

    /**
     * Call this to determine if a key code is in this Filter.
     * MUST be overridden by subclass in case key code testing is not neccessary.
     *     
     * @param keyCode key code to be tested
     * @return true if parameter is allowed by this filter, but will be negated if this filter
     * is indeed, negated.
     * 
     */
	public boolean isInFilter(int keyCode) {
		return true;
	}

    /**
     * @return is this filter negated or not
     */
    public boolean isNegated() {
        return negated;
    }
    
    /**
     * Negation is read at call time, so setNegated affects every later check.
     */
    private boolean negated(boolean value) {
        if (isNegated())
			value = !value;
			
		return value;
    }
    
    /**
     * @param value is the filter negated or not
     */
    public void setNegated(boolean value) {
        negated = value;		
    }
   
}
