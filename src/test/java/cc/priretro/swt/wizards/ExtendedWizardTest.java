/*
 * Tests keyed error messages on ExtendedWizardPage and the copying between a page's model and its
 * controls. NamePage keeps a name as its model and moves it to and from a text field through
 * setControlsFromModel and setModelFromControls. A two-page NameWizard is opened in a non-blocking
 * WizardDialog. The test then sets and clears errors and checks what the page shows and whether
 * the wizard can finish.
 */
package cc.priretro.swt.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class ExtendedWizardTest {

    /** A page whose model is a name, edited in a text field. */
    static class NamePage extends ExtendedWizardPage {
        /**
         * The model's starting value, which the field must show once the dialog is open.
         */
        String name = "Ann";
        Text field;

        NamePage(String pageName) {
            super(pageName, "Name", null);
        }

        public void createControl(Composite parent) {
            field = new Text(parent, SWT.BORDER);
            setControl(field);
        }

        protected void setControlsFromModel() {
            field.setText(name);
        }

        protected void setModelFromControls() {
            name = field.getText();
        }
    }

    static class NameWizard extends ExtendedWizard {
        final NamePage first = new NamePage("first");
        final NamePage second = new NamePage("second");

        public void addPages() {
            addPage(first);
            addPage(second);
        }

        public boolean performFinish() {
            return true;
        }
    }

    @Test
    public void keyedErrorsFallBackToThePreviousAndBlockFinishing() {
        NameWizard wizard = new NameWizard();
        WizardDialog dialog = new WizardDialog(null, wizard);
        dialog.setBlockOnOpen(false);
        dialog.open();
        NamePage page = wizard.first;
        // The field shows the model right after opening, so setControlsFromModel has run by then.
        assertEquals("Ann", page.field.getText());
        assertTrue(wizard.canFinish());

        page.setErrorMessage("name", "A name is needed");
        page.setErrorMessage("age", "Too young");
        // With two keys set, the page shows the error set most recently, and any error blocks
        // finishing.
        assertEquals("Too young", page.getErrorMessage());
        assertFalse(wizard.canFinish());
        page.setErrorMessage("age", null);
        // Clearing the "age" error falls back to the "name" error that is still set.
        assertEquals("A name is needed", page.getErrorMessage());
        assertFalse(wizard.canFinish());
        page.setErrorMessage("name", null);
        // Only when every key is cleared does the message become null and finishing become
        // possible again.
        assertNull(page.getErrorMessage());
        assertTrue(wizard.canFinish());

        page.field.setText("Bob");
        // Asking for the next page copies the field into the model, so the name becomes "Bob".
        assertEquals(wizard.second, page.getNextPage());
        assertEquals("Bob", page.name);
        dialog.close();
    }
}
