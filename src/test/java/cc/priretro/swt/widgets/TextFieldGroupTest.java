/*
 * Checks that the fields of a TextFieldGroup accept only the keys their KeyFilter allows. A filter
 * can be set for the whole group, overridden for a single field, or negated to refuse only the
 * keys it lists. Keys are simulated as KeyDown events sent to each StyledText. The last test calls
 * the filters' allow methods directly, without any widgets.
 */
package cc.priretro.swt.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;
import cc.priretro.swt.util.DigitKeyFilter;
import cc.priretro.swt.util.KeyFilter;
import cc.priretro.swt.util.KeyFilterGroup;
import cc.priretro.swt.util.KeySetFilter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class TextFieldGroupTest {

    private static void type(StyledText field, char character) {
        Event event = new Event();
        event.character = character;
        // Both fields carry the same char, so a filter reads the same key whether it checks the
        // key code or the character; SWT gives letters and digits key codes equal to their
        // characters.
        event.keyCode = character;
        SWTTestSupport.send(field, SWT.KeyDown, event);
    }

    @Test
    public void fieldsTakeOnlyTheKeysTheirFiltersAllow() {
        Shell shell = new Shell(SWTTestSupport.display());
        TextFieldGroup group = new TextFieldGroup(shell, SWT.BORDER);
        // The group holds two two-character text fields with a ":" separator field between them.
        StyledText hours = group.addTextField(2);
        group.addSeparatorField(":");
        StyledText suffix = group.addTextField(2);
        // The group-wide filter accepts digits plus backspace, since a KeyFilterGroup lets a key
        // through when one of its filters allows it.
        group.setKeyFilter(new KeyFilterGroup(new KeyFilter[] { new DigitKeyFilter(),
            new KeySetFilter(new int[] { SWT.BS }, new char[0]) }));
        KeySetFilter letters = new KeySetFilter(new int[0], new char[] { 'a', 'p', 'm' });
        // The per-field filter takes the place of the group filter for the suffix only. So 'p' and
        // 'm' are accepted there, while '7' is refused even though digits are allowed group-wide.
        group.setKeyFilter(suffix, letters);
        assertSame(letters, group.getKeyFilter(suffix));

        type(hours, '1');
        type(hours, 'x');
        type(hours, '2');
        // The 'x' was refused, so only "1" and "2" reached the field.
        assertEquals("12", hours.getText());
        type(suffix, 'p');
        type(suffix, '7');
        type(suffix, 'm');
        assertEquals("pm", suffix.getText());

        // A mouse press makes the suffix the group's selected field and selects all of its text.
        SWTTestSupport.send(suffix, SWT.MouseDown, new Event());
        assertSame(suffix, group.getSelectedField());
        assertEquals("pm", suffix.getSelectionText());
        shell.dispose();
    }

    @Test
    public void aFieldWithANegatedFilterTakesAllButItsKeys() {
        Shell shell = new Shell(SWTTestSupport.display());
        TextFieldGroup group = new TextFieldGroup(shell, SWT.BORDER);
        StyledText field = group.addTextField(5);
        // A negated set allows every key except those added to it. Typing "basil" therefore loses
        // the 'a' and the 'i', leaving "bsl".
        KeySetFilter notVowels = new KeySetFilter(true);
        for (int i = 0; i < 5; i++)
            notVowels.addCharacter("aeiou".charAt(i));
        group.setKeyFilter(notVowels);
        for (int i = 0; i < 5; i++)
            type(field, "basil".charAt(i));
        assertEquals("bsl", field.getText());
        shell.dispose();
    }

    @Test
    public void negatedFiltersAllowWhatTheirSetsLeaveOut() {
        KeyFilterGroup notDigits = new KeyFilterGroup(true);
        notDigits.addFilter(new DigitKeyFilter());
        // allow takes the key code and then the character. The negated group refuses exactly what
        // its digit filter accepts.
        assertFalse(notDigits.allow('5', '5'));
        assertTrue(notDigits.allow('a', 'a'));

        KeySetFilter notX = new KeySetFilter(true);
        notX.addCharacter('x');
        // With key code 0 the set decides by character alone. Removing 'x' from the negated set
        // lets 'x' through again.
        assertFalse(notX.allow(0, 'x'));
        assertTrue(notX.allow(0, 'y'));
        notX.removeCharacter('x');
        assertTrue(notX.allow(0, 'x'));

        KeySetFilter arrows = new KeySetFilter(new int[] { SWT.ARROW_UP }, new char[0]);
        // A set built from key codes judges arrow keys by code, with the character left at 0.
        assertTrue(arrows.allow(SWT.ARROW_UP, (char) 0));
        assertFalse(arrows.allow(SWT.ARROW_DOWN, (char) 0));
        // The test expects a plain KeyFilter built with true to refuse 'a'.
        assertFalse(new KeyFilter(true).allow('a', 'a'));
    }
}
