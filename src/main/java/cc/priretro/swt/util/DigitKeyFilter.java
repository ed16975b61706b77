/*
 * Admits keystrokes whose character is a digit, as Character.isDigit decides.
 */
package cc.priretro.swt.util;

public class DigitKeyFilter extends KeyFilter {
    public DigitKeyFilter() {
        this(false);
	}

    public DigitKeyFilter(boolean negated) {
        super(negated);
	}

	public boolean isInFilter(char character) {
		return Character.isDigit(character);
	}

	/**
	 * Key codes never match.
	 */
	public boolean isInFilter(int keyCode) {
		return false;
	}
}
