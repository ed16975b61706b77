package cc.priretro.swt.windows;

import cc.priretro.swt.widgets.DateChooser;

import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for selecting a date.
 *
 * @see cc.priretro.swt.widgets.DateChooser
 */

public class DateChooserDialog extends Dialog {

	/**
	 * A client button id. Dialog.buttonPressed acts only on OK and Cancel, so the base call does
	 * nothing for it.
	 */
	private static final int TODAY_BUTTON = 1024;

	private DateChooser chooser;
	private Date selectedDate;
	private int selectedHour;
	private int selectionMode;

	/**
	 * Construct a new DateChooserDialog.
	 *
	 * @param parent parent shell.
	 * @param selectionMode selection mode.
	 * @param selectedDate date the should be initially selected, or &lt;code&gt;null&lt;/code&gt; if none..
	 * @param selectedHour hour that should be initially selected, bewteen 0 and 23, or -1 if none. If selectionMode
	 * 	     is set to 'date and time', then this is the hour to see in the chooser.
	 */


	public DateChooserDialog(Shell parent, int selectionMode, Date selectedDate, int selectedHour) {
		super(parent);
		this.selectionMode = selectionMode;
		this.selectedDate = selectedDate;
		this.selectedHour = selectedHour;
	}

	@Override
	protected void buttonPressed(int buttonId) {

		super.buttonPressed(buttonId);
		if (buttonId == TODAY_BUTTON) {
			// Today does not close the dialog. It moves the chooser to the current date and time.
			this.selectedDate = new Date();
			chooser.setSelectedDate(selectedDate);
		}
	}

	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		shell.setText("Select a date");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		super.createButtonsForButtonBar(parent);
		createButton(parent, TODAY_BUTTON, "Today", false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		chooser = new DateChooser(composite, SWT.NONE, selectionMode, selectedDate, selectedHour);
		chooser.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The chooser's current font is copied at 12 points. The new Font belongs to this dialog
		// and is freed when the chooser is disposed.
		FontData fontData = chooser.getFont().getFontData()[0];
		fontData.setHeight(12);
		final Font font = new Font(chooser.getDisplay(), fontData);
		if (font != null) {
			chooser.setFont(font);
			chooser.layout();
			chooser.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					font.dispose();
				}
			});
		}
		return (composite);
	}

	/**
	 * Get the date that was selected when the dialog was closed.
	 *
	 * @return The date, or null if none,
	 */

	public Date getSelectedDate() {
		return (selectedDate);
	}

	@Override
	public int open() {

		int value = super.open();
		// The date is read back however the dialog closed, Cancel included, so callers must check
		// the return code.
		this.selectedDate = chooser.getSelectedDate();
		return (value);
	}
}
