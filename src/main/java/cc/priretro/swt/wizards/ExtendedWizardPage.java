package cc.priretro.swt.wizards;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Extends WizardPage with model synchronization and keyed
 * error messages.
 * <p>
 * Wizard pages get and set data using the model. They
 * wrap and unwrap that data using control widgets that
 * present it for editing. A WizardPage provides hooks
 * onto these controls via the {@link #setControlsFromModel()}
 * and {@link #setModelFromControls()} methods. These
 * methods are invoked by the ExtendedWizardPage through the
 * {@link #updateControlsFromModel()} and
 * {@link #updateModelFromControls()} methods. As long as the
 * client code uses these update methods, it will safely participate
 * in the model synchronization process.</p><p>
 * Other client methods that need to get data from the widgets
 * to the model must invoke {@link #updateModelFromControls()}
 * and then get their data from the model.</p><p>
 * Other client methods that need to get data from the model
 * to the widgets must invoke {@link #updateControlsFromModel()}
 * after changing the data in the model.</p>
 */

public abstract class ExtendedWizardPage extends WizardPage {

  private boolean f_updatingControlsFromModel;
  private boolean f_updatingModelFromControls;

  /**
   * Holds the active message for each key; errorStack keeps the same messages in order, newest
   * last, and the newest is the one shown.
   */
  private Map errorMessages = new HashMap();
  private Stack errorStack = new Stack();

  /**
   * Creates the WizardPage with the specified name, title and
   * description image.
   * 
   * @param pageName
   *              String page name
   * @param title
   *              String page title
   * @param titleImage
   *              ImageDescriptor page image
   */

  public ExtendedWizardPage(String pageName, String title, ImageDescriptor titleImage) {

    super(pageName, title, titleImage);
  }

  /**
   * Creates a horizontal line control that spans the specified number
   * of colums.
   * 
   * @param composite
   *          Composite parent container
   * @param horizontalSpan
   *          int horizontal span of the &quot;line&quot;
   */

  protected void createLine(Composite composite, int horizontalSpan) {

    Label line = new Label(composite, 259);
    GridData lineData = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
    lineData.horizontalSpan = horizontalSpan;
    line.setLayoutData(lineData);
  }

  /**
   * Returns the Control that should give initial focus
   * to when the page appears.
   * 
   * @return Control page's focus control
   */

  public Control getFocusControl() {

    // Null leaves focus where the container put it.
    return null;
  }

  /**
   * Updates the target model from the wizard controls and
   * returns the next page in this wizard.
   * 
   * @return IWizardPage next page
   */

  public IWizardPage getNextPage() {

    // Capture the current control values before the base class picks the next page.
    updateModelFromControls();
    return super.getNextPage();
  }

  /**
   * Sets controls on the page from wizard's model.
   */

  protected abstract void setControlsFromModel();

  /**
   * Sets the wizard page's error message for the specified
   * key. The page will display the most recently added error
   * message in its title area.
   * 
   * @param key
   *            String key of the message
   * @param message
   *            String error message or null to clear message
   */

  public void setErrorMessage(String key, String message) {

    // Drop this key's old message first so that replacing it leaves no stale entry. Stack removal
    // matches by text and takes the first equal entry.
    String previousMessage = (String) errorMessages.get(key);
    errorMessages.remove(key);
    errorStack.remove(previousMessage);

    // Null or empty clears this key. The title then falls back to the newest message still held by
    // another key, or to null when none remain. Example: a="A", then b="B" shows B; clearing b
    // shows A; clearing a clears the area.
    if (message != null && !message.equals("")) {
      errorMessages.put(key, message);
      errorStack.add(message);
    }
    else {
      if (errorStack.size() > 0) {
        message = (String) errorStack.peek();
      }
    }

    setErrorMessage(message);
  }

  /**
   * Overriden to inform host wizard on error condition.
   */

  public void setErrorMessage(String message) {

    // Only an ExtendedWizard keeps the error flag that gates canFinish; other wizards get the base
    // behaviour only. An empty string counts as no error.
    IWizard wizard = getWizard();
    if (wizard instanceof ExtendedWizard) {
      ExtendedWizard extendedWizard = (ExtendedWizard) wizard;
      extendedWizard.setErrorPresent(message != null && !message.equals(""));
    }

    super.setErrorMessage(message);
  }

  protected abstract void setModelFromControls();

  /**
   * Overridden to call {@link #updateControlsFromModel()} before
   * showing the page.
   */

  public void setVisible(boolean visible) {

    if (visible) {
      // Refresh the controls from the model before the page is shown, so changes made elsewhere
      // appear.
      updateControlsFromModel();

      Control focusControl = getFocusControl();
      if (focusControl != null) {
        focusControl.setFocus();
        // Selecting the text lets the user overwrite the old value by typing.
        if (focusControl instanceof Text) {
          ((Text) focusControl).selectAll();
        }
      }
    }

    super.setVisible(visible);
  }

  /**
   * Updates the enabled state of the wizard's navigation buttons.
   * <i>It is unlikely that you will use this method in client code
   * unless you are implementing a new kind of wizard control.</i>
   */

  public void updateButtons() {

    // Push control values into the model first so the container's enablement checks see them. The
    // page must already belong to a wizard hosted in a container.
    updateModelFromControls();
    getWizard().getContainer().updateButtons();
  }

  /**
   * Updates the model from the controls. To avoid recursive
   * calls, this method performs the update if and only if the
   * two flags (f_updatingControlsFromModel and
   * f_updatingModelFromControls) are both false.
   */

  public void updateModelFromControls() {

    // Both flags are checked so a control listener fired while controls are being filled cannot
    // write half-filled values back into the model, and the reverse. A nested call is skipped, not
    // deferred.
    if (!isUpdatingControlsFromModel() && !isUpdatingModelFromControls()) {
      f_updatingModelFromControls = true;
      setModelFromControls();
      f_updatingModelFromControls = false;
    }
  }

  /**
   * Updates the controls from the model. To avoid recursive
   * calls, this method performs the update if and only if the
   * two flags (f_updatingControlsFromModel and
   * f_updatingModelFromControls) are both false.
   */

  public void updateControlsFromModel() {

    // Same guard as updateModelFromControls.
    if (!isUpdatingControlsFromModel() && !isUpdatingModelFromControls()) {
      f_updatingControlsFromModel = true;
      setControlsFromModel();
      f_updatingControlsFromModel = false;
    }
  }

  /**
   * Returns whether the wizard is currently updating the controls
   * from the model.
   * 
   * @return boolean
   */

  public boolean isUpdatingControlsFromModel() {

    return f_updatingControlsFromModel;
  }

  /**
   * Returns whether the wizard is currently updating the model
   * from the controls.
   * 
   * @return boolean
   */

  public boolean isUpdatingModelFromControls() {

    return f_updatingModelFromControls;
  }

  /**
   * Updates the target model from the wizard controls and
   * returns the previous page in this wizard.
   * 
   * @return IWizardPage previous wizard page
   */

  public IWizardPage getPreviousPage() {

    // As with getNextPage, save edits before going back so they survive the return trip.
    updateModelFromControls();
    return super.getPreviousPage();
  }

}
