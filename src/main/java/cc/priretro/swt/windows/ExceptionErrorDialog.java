package cc.priretro.swt.windows;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for displaying exception error messages.
 *
 * @see org.eclipse.jface.dialogs.ErrorDialog
 */

public class ExceptionErrorDialog extends ErrorDialog {

  private boolean continueAllowed;

  /**
   * Get an exceeption message, which in the case of exceptions that take other exceptions (such as
   * ExceptionInInitializerError), the message will includes all messages.
   *
   * @param t Throwable to get a message for.
   * @return The message.
   */

  private static String getExceptionMessage(Throwable t) {

    // Nested initializer errors are joined with ": ". For example, one with message "init"
    // wrapping an exception with message "disk" gives "init: disk". With no message of its own,
    // only the cause's message is used.
    String message = t.getLocalizedMessage();

    if (t instanceof ExceptionInInitializerError) {
      ExceptionInInitializerError eiie = (ExceptionInInitializerError) t;
      if (eiie.getException() != null) {
        message = (((message != null) ? (message + ": ") : "") + getExceptionMessage(eiie.getException()));
      }
    }
    if (message == null) {
      // When no message is found, toString() is used instead, which at least names the exception
      // class.
      message = t.toString();
    }
    return (message);
  }

  /**
   * Open an error messge dialog.
   *
   * @param parent          The parent shell of the dialog, or null if none.
   * @param t               The exception.
   * @param continueAllowed True to allow the application to continue running, false only to exit.
   * @return The ID of the button that was pressed to dismiss the dialog. This will be Dialog.OK <code>SWT.OK</code>
   * (if Continue was pressed); pressing Exit terminates the application.
   */

  public static int openError(Shell parent, Throwable t, boolean continueAllowed) {
    return (new ExceptionErrorDialog(parent, t, continueAllowed).open());
  }

  /**
   * Open an error messge dialog.
   *
   * @param parent          The parent shell of the dialog, or null if none.
   * @param t               The exception.
   * @param dialogTitle     Diaog title.
   * @param message         The message.
   * @param continueAllowed True to allow the application to continue running, false only to exit.
   * @return The ID of the button that was pressed to dismiss the dialog. This will be Dialog.OK <code>SWT.OK</code>
   * (if Continue was pressed); pressing Exit terminates the application.
   */

  public static int openError(Shell parent, Throwable t, String dialogTitle, String message, boolean continueAllowed) {
    return (new ExceptionErrorDialog(parent, t, dialogTitle, message, continueAllowed).open());
  }

  /**
   * Open an error messge dialog.
   *
   * @param t               The exception.
   * @param continueAllowed True to allow the application to continue running, false only to exit.
   * @return The ID of the button that was pressed to dismiss the dialog. This will be Dialog.OK <code>SWT.OK</code>
   * (if Continue was pressed); pressing Exit terminates the application.
   */

  public static int openError(Throwable t, boolean continueAllowed) {
    return (new ExceptionErrorDialog(t, continueAllowed).open());
  }

  /**
   * Construct a new ExceptionErrorDialog.
   *
   * @param parent          The parent shell of the dialog, or null if none.
   * @param t               The exception.
   * @param continueAllowed True to allow the application to continue running, false only to exit.
   */

  public ExceptionErrorDialog(Shell parent, Throwable t, boolean continueAllowed) {
    // Default title and message when the caller gives none.
    this(parent, t, "Error", "An error has occurred.", continueAllowed);
  }

  /**
   * Construct a new ExceptionErrorDialog.
   *
   * @param parent          The parent shell of the dialog, or null if none.
   * @param t               The exception.
   * @param dialogTitle     The title to use for this dialog.
   * @param message         The message to show in this dialog.
   * @param continueAllowed True to allow the application to continue running, false only to exit.
   */

  public ExceptionErrorDialog(Shell parent, Throwable t, String dialogTitle, String message, boolean continueAllowed) {

    // Severity and display mask are both ERROR, and ErrorDialog shows only statuses that match its
    // mask. The Throwable travels with the status.
    super(parent, dialogTitle, message, new Status(IStatus.ERROR, "none", 32, getExceptionMessage(t), t),
          IStatus.ERROR);
    this.continueAllowed = continueAllowed;
  }

  /**
   * Construct a new ExceptionErrorDialog.
   *
   * @param t               The exception.
   * @param continueAllowed True to allow the application to continue running, false only to exit.
   */

  public ExceptionErrorDialog(Throwable t, boolean continueAllowed) {
    this(null, t, continueAllowed);
  }

  /**
   * Sent when the button is pressed.
   *
   * @param buttonId The id of the button that was pressed (see <code>IDialogConstants.*_ID</code> constants).
   */

  @Override
  protected void buttonPressed(int buttonId) {

    if (buttonId == IDialogConstants.ABORT_ID) {
      // Exit ends the JVM with status 1 before the dialog closes, so no return code is ever
      // delivered for it.
      System.exit(1);
    }
    super.buttonPressed(buttonId);
  }

  /**
   * Create buttons for the dialog.
   *
   * @param parent The parent control of the dialog.
   */

  @Override
  protected void createButtonsForButtonBar(Composite parent) {

    if (isContinueAllowed()) {
      // Continue returns OK_ID and leaves the application running.
      createButton(parent, IDialogConstants.OK_ID, "Continue", false);
    }
    // Exit is always present and is the default button.
    createButton(parent, IDialogConstants.ABORT_ID, "Exit", true);
  }

  /**
   * Get the flag set to True if the application is allowed to continue.
   *
   * @return True of False;
   */

  public boolean isContinueAllowed() {
    return (continueAllowed);
  }

  /**
   * Set the flag set to True if the application is allowed to continue.
   *
   * @param continueAllowed True or false.
   */

  public void setContinueAllowed(boolean continueAllowed) {
    // This changes the buttons only if it is called before the button bar is created, that is
    // before open().
    this.continueAllowed = continueAllowed;
  }
}
