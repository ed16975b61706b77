/*
 * Combines several key filters with a logical OR. A keystroke matches the group when any member
 * filter allows it, and the group's own negation then flips that result.
 */
package cc.priretro.swt.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyFilterGroup extends KeyFilter {
    private List filters;
	
	public KeyFilterGroup() {
        this(false);
    }
	
    public KeyFilterGroup(boolean negated) {
        super(negated);		
        filters = new ArrayList();
	}

    public KeyFilterGroup(KeyFilter[] filters) {
        this();
        for (int p = 0; p < filters.length; p++)
            addFilter(filters[p]);
    }
    
    public void addFilter(KeyFilter filter) {
		filters.add(filter);
	}
    
    /**
     * Each member applies its own negation first, and the loop stops at the first member that
     * allows the keystroke. An empty group returns isNegated(), so a non-negated empty group
     * rejects everything.
     */
    public boolean allow(int keyCode, char character) {
        for (Iterator p = filters.iterator(); p.hasNext(); )
            if (((KeyFilter)p.next()).allow(keyCode, character)) return !isNegated();        

        return isNegated();
    }

    public void removeFilter(KeyFilter filter) {
        filters.remove(filter);		    
    }    	
}
