/*
 * A JFace preference field editor for a single date, with optional hour, minute and AM/PM text
 * fields, stored in the preference store as epoch milliseconds where 0 means no date. A
 * DateChooser holds the day; getDate rebuilds a full Date by formatting the chosen day and the
 * typed time into one string and parsing it back with the shared SimpleDateFormat, and setDate
 * splits a Date back into the chooser selection and field texts. The dateEnabled flag gates both
 * directions: while it is false getDate returns null and the step methods do nothing. The
 * constructor's createControl call builds the widgets and formatters that every other method
 * relies on, and one Calendar is reused as scratch by the date and time methods.
 */
package cc.priretro.swt.editors;

import cc.priretro.swt.util.DigitKeyFilter;
import cc.priretro.swt.util.KeyFilter;
import cc.priretro.swt.util.KeyFilterGroup;
import cc.priretro.swt.util.KeySetFilter;
import cc.priretro.swt.widgets.DateChooser;
import cc.priretro.swt.widgets.TextFieldGroup;
import cc.priretro.util.calendar.DateCalculator;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DateFieldEditor extends FieldEditor {

	/**
	 * Property name sent with fireStateChanged when the date switches between set and cleared,
	 * with the old and new values as opposite booleans.
	 */
	public static final String DATE_ENABLED = "DateEnabled";

	/**
	 * Scratch calendar: getDate, setDate and the change methods overwrite its time, so nothing
	 * should rely on its value between calls.
	 */
	private Calendar calendar;

	private boolean includeTime;

	private boolean dateEnabled;

	/**
	 * Adds the check box that lets the user clear the date; setNullDate throws unless this is
	 * true.
	 */
	private boolean allowNull;

	private Button enabledButton;

	public DateFieldEditor(final String name, final String labelText,
			final Composite parent) {
		this(name, labelText, parent, false, false);
	}

	public DateFieldEditor(final String name, final String labelText,
			final Composite parent, final boolean includeTime,
			final boolean allowNull) {
		this(name, labelText, parent, Calendar.getInstance(), includeTime,
				allowNull);
	}

	public DateFieldEditor(final String name, final String labelText,
			final Composite parent, final Calendar calendar,
			final boolean includeTime, final boolean allowNull) {
		// The fields are set before createControl because doFillIntoGrid reads includeTime,
		// allowNull and the calendar while building the widgets.
		this.init(name, labelText);
		this.calendar = calendar;
		this.includeTime = includeTime;
		this.allowNull = allowNull;
		createControl(parent);
	}

	/**
	 * Column changes are ignored; the chooser takes its own row through its oversized
	 * horizontalSpan instead.
	 */
	@Override
	protected void adjustForNumColumns(final int numColumns) {
		// do nothing
	}

	protected void changeAmPm() {
		if (!isDateEnabled())
			return;
		// setDate rewrites every field, so the selection is reapplied afterwards to keep the AM/PM
		// text highlighted for the next key.
		setDate(new DateCalculator(getCalendar()).toggleAmPm(getDate()));
		this.amPmField.selectAll();
	}

	protected void changeHour(final int delta) {
		if (!isDateEnabled())
			return;
		final Calendar calendar = getCalendar();
		// Stepping starts from getDate, so it applies to what the fields show now; Calendar.add
		// carries into the day, e.g. 23:00 plus one hour gives 00:00 and setDate moves the chooser
		// to the next day.
		calendar.setTime(getDate());
		calendar.add(Calendar.HOUR_OF_DAY, delta);
		setDate(calendar.getTime());
		this.hourField.selectAll();
	}

	protected void changeMinute(final int delta) {
		if (!isDateEnabled())
			return;
		final Calendar calendar = getCalendar();
		calendar.setTime(getDate());
		// Minutes carry into the hour, e.g. 10:50 plus the default 15 gives 11:05.
		calendar.add(Calendar.MINUTE, delta);
		setDate(calendar.getTime());
		this.minuteField.selectAll();
	}

	private DateChooser chooser;

	@Override
	protected void doFillIntoGrid(final Composite parent, final int numColumns) {
		this.numberFormatter = NumberFormat.getNumberInstance();
		this.numberFormatter.setParseIntegerOnly(true);
		// The short time format is kept only if it is a SimpleDateFormat; when it is null,
		// setAmpmUsed and isAmpmUsed report false and no AM/PM field is built.
		final DateFormat formatter = DateFormat
				.getTimeInstance(DateFormat.SHORT);
		this.dateFormatter = (formatter instanceof SimpleDateFormat ? (SimpleDateFormat) formatter
				: null);
		if (this.includeTime) {
			// Leaving a field re-parses the typed time and writes it back in formatted form, e.g.
			// minute "5" becomes "05".
			final Listener timeListener = new Listener() {
				public void handleEvent(final Event event) {
					setDate(getDate());
				}
			};
			Label timeLabel = new Label(parent, SWT.NONE);
			timeLabel.setText(getLabelText());
			final TextFieldGroup group = new TextFieldGroup(parent, SWT.BORDER);
			group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Button[] buttons = group.addButtonsField(SWT.HORIZONTAL);
			group.addSeparatorField(" ");
			this.hourField = group.addTextField(2);
			group.addSeparatorField(getSeparator());
			group.addListener(SWT.Traverse, timeListener);
			this.minuteField = group.addTextField(2);
			group.addSeparatorField(" ");

			// The time fields accept digits plus tab, enter, escape, backspace and delete.
			final KeyFilterGroup fieldFilter = new KeyFilterGroup();
			fieldFilter.addFilter(new DigitKeyFilter());
			fieldFilter.addFilter(new KeySetFilter(new int[] { SWT.TAB,
					SWT.CR, SWT.ESC, SWT.BS, SWT.DEL }, new char[] {}));
			group.setKeyFilter(fieldFilter);

			// The true only sticks when dateFormatter is non-null, so the next check decides
			// whether the third text field exists.
			this.setAmpmUsed(true);
			if (isAmpmUsed()) {
				this.amPmField = group.addTextField(2);
				group.setKeyFilter(this.amPmField, new KeyFilter(true));
			} else {
				this.amPmField = null;
			}

			// The minute field starts selected, so the buttons step minutes until another field is
			// chosen.
			group.setSelectedField(this.minuteField, false);

			// The first button subtracts the delta from the selected field and the second adds it;
			// any other selected field, the AM/PM one, is toggled by either button.
			buttons[0].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent event) {
					StyledText field = group.getSelectedField();
					if (field == minuteField)
						changeMinute(-getMinuteDelta());
					else if (field == hourField)
						changeHour(-getHourDelta());
					else
						changeAmPm();
				}
			});
			buttons[1].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent event) {
					StyledText field = group.getSelectedField();
					if (field == minuteField) {
						changeMinute(getMinuteDelta());
					} else if (field == hourField)
						changeHour(getHourDelta());
					else {
						changeAmPm();
					}
				}
			});
			this.hourField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(final KeyEvent event) {
					// Up arrow subtracts the delta and down arrow or space adds it, matching the
					// first and second buttons.
					if (event.keyCode == SWT.ARROW_UP) {
						changeHour(-getHourDelta());
					} else if (event.keyCode == SWT.ARROW_DOWN
							|| event.character == ' ') {
						changeHour(getHourDelta());
					}
				}
			});
			this.minuteField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(final KeyEvent event) {
					if (event.keyCode == SWT.ARROW_UP) {
						changeMinute(-getMinuteDelta());
					} else if (event.keyCode == SWT.ARROW_DOWN
							|| event.character == ' ') {
						changeMinute(getMinuteDelta());
					}
				}
			});
			if (isAmpmUsed()) {
				this.amPmField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(final KeyEvent event) {
						if (event.keyCode == SWT.ARROW_UP
								|| event.keyCode == SWT.ARROW_DOWN
								|| event.character == ' ') {
							changeAmPm();
						}
					}
				});
			}
		}
		if (allowNull) {
			Listener enabledListener = new Listener(){
				public void handleEvent(Event event) {
					// Unticking clears dateEnabled, so getDate passes null and the comparison
					// treats it as 0.
					setDateEnabled(enabledButton.getSelection());
					updatePresentsDefaultValue(getDate());
				}
			};
			Composite parentComposite = new Composite(parent, SWT.NONE);
			GridLayout enabledButtonLayout  = new GridLayout(2, false);
			enabledButtonLayout.marginWidth = 0;
			enabledButtonLayout.marginHeight = 0;
			parentComposite.setLayout(enabledButtonLayout);
			enabledButton = new Button(parentComposite, SWT.CHECK);
			enabledButton.addListener(SWT.Selection, enabledListener);
			Label enabledLabel = new Label(parentComposite, SWT.NONE);
			enabledLabel.setText(getLabelText());
		}
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		// A span larger than any column count gives the chooser a full row of its own.
		gridData.horizontalSpan = 1000;
		this.chooser = new DateChooser(parent, SWT.NONE, DateChooser.DAY, getCalendar(), 0);
		this.chooser.setLayoutData(gridData);
		this.chooser.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) {
				updatePresentsDefaultValue(getDate());
			}
			public void widgetSelected(SelectionEvent event) {
				updatePresentsDefaultValue(getDate());
				
			}
		});
	}

	@Override
	protected void doLoad() {
		final IPreferenceStore preferences = getPreferenceStore();
		final long time = preferences.getLong(getPreferenceName());
		// A stored 0 means no date and disables the editor through setDate(null).
		setDate(time == 0 ? null : new Date(time));
	}

	@Override
	protected void doLoadDefault() {
		final IPreferenceStore preferences = getPreferenceStore();
		final long time = preferences.getDefaultLong(getPreferenceName());
		setDate(time == 0 ? null : new Date(time));
	}

	@Override
	protected void doStore() {
		final Date date = getDate();
		final IPreferenceStore preferences = getPreferenceStore();
		// A null date is stored as 0, the value doLoad reads back as null.
		preferences.setValue(getPreferenceName(), (date != null ? date
				.getTime() : 0));
	}

	protected String getAmPm() {
		// Without time fields the half of day comes from defaultHour, e.g. 15 / 12 = 1 gives "PM"
		// and 9 gives "AM".
		return this.includeTime ? this.amPmField.getText()
				: (this.defaultHour / 12 > 0 ? "PM" : "AM");
	}

	public Calendar getCalendar() {
		if (calendar == null)
			calendar = Calendar.getInstance();
		return calendar;
	}

	protected int getContentColumns() {
		return 3;
	}

	public Date getDate() {
		if (isDateEnabled()) {
			final int hour = getHour();
			final int minute = getMinute();
			final Calendar calendar = getCalendar();
			final String datePattern = "yyyy MM dd";
			this.dateFormatter.applyPattern(datePattern);
			final String date = this.dateFormatter.format(chooser.getSelectedDate());
			final String separator = getSeparator();
			final String timePattern;
			final String time;
			// The 12-hour pattern is used only for hours up to getActualMaximum(HOUR) + 1, i.e.
			// 12; a typed 15 falls back to "HH:mm" and the AM/PM text is ignored. E.g. hour 3,
			// minute 5, "PM" builds "3:5 PM" for "hh:mm aa".
			if (isAmpmUsed()
					&& hour <= calendar.getActualMaximum(Calendar.HOUR) + 1) {
				timePattern = "hh" + separator + "mm aa";
				time = hour + separator + minute + " " + getAmPm();
			} else {
				timePattern = "HH" + separator + "mm";
				time = hour + separator + minute;
			}
			this.dateFormatter.applyPattern(datePattern + " " + timePattern);
			try {
				calendar.setTime(this.dateFormatter.parse(date + " " + time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return calendar.getTime();
		}
		return null;
	}

	protected int getHour() {
		if (this.includeTime) {
			String hourString = this.hourField.getText().trim();
			// Trimming removes the leading spaces setHour adds, so "  7" parses as 7; an empty
			// field counts as 0.
			return (hourString.equals("") ? 0 : Integer.parseInt(hourString));
		}
		// In 12-hour mode the default hour is reduced modulo 12, e.g. 15 gives 3, paired with "PM"
		// from getAmPm.
		return this.ampmUsed ? this.defaultHour % 12 : this.defaultHour;
	}

	private boolean ampmUsed;

	private int defaultHour;

	private int defaultMinute;

	private StyledText amPmField;

	private SimpleDateFormat dateFormatter;

	StyledText hourField;

	StyledText minuteField;

	private NumberFormat numberFormatter;

	/**
	 * Step sizes used by the buttons and arrow keys: one hour and fifteen minutes unless changed.
	 */
	private int hourDelta = 1;

	private int minuteDelta = 15;

	public int getHourDelta() {
		return this.hourDelta;
	}

	protected int getMinute() {
		if (this.includeTime) {
			final String minuteString = this.minuteField.getText().trim();
			return minuteString.equals("") ? 0 : Integer.parseInt(minuteString);
		}
		return this.defaultMinute;
	}

	public int getMinuteDelta() {
		return this.minuteDelta;
	}

	public int getNumberOfControls() {
		return (this.includeTime ? 3 : 1);
	}

	protected String getSeparator() {
		return ":";
	}

	public boolean isAmpmUsed() {
		// AM/PM text is both produced and parsed through patterns, so it needs a SimpleDateFormat.
		return this.ampmUsed && this.dateFormatter != null;
	}

	protected boolean isDateEnabled() {
		return this.dateEnabled;
	}

	public void setAmpmUsed(final boolean ampmUsed) {
		this.ampmUsed = ampmUsed && this.dateFormatter != null;
	}

	public void setDate(final Date date) {
		if (date != null) {
			setDateEnabled(true);
			this.chooser.setSelectedDate(date);
			if (this.includeTime) {
				final boolean ampm = isAmpmUsed();
				final Calendar calendar = getCalendar();
				calendar.setTime(date);
				// In 12-hour mode Calendar.HOUR gives 0 for noon and midnight; it is replaced with
				// getActualMaximum(HOUR) + 1, i.e. 12, so the field shows 12.
				int hour = calendar.get(ampm ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				if (ampm && hour == 0)
					hour = calendar.getActualMaximum(Calendar.HOUR) + 1;
				setHour(hour);
				setMinute(minute);
				if (ampm) {
					this.dateFormatter.applyPattern("aa");
					this.amPmField.setText(this.dateFormatter.format(calendar
							.getTime()));
				}
			}
		} else {
			setDateEnabled(false);
		}
		// Both the set and the cleared paths resync the widgets and the default-value flag.
		updateWidgets();
		updatePresentsDefaultValue(date);
	}

	protected void setDateEnabled(final boolean enabled) {
		// Events fire only on an actual change, so repeated calls with the same value are silent.
		if (this.dateEnabled != enabled) {
			this.dateEnabled = enabled;
			this.chooser.setEnabled(enabled);
			if (this.enabledButton != null) {
				this.enabledButton.setSelection(enabled);
			}
			fireStateChanged(DATE_ENABLED, !enabled, enabled);
		}
	}

	public void setDefaultTime(final int hour, final int minute) {
		this.defaultHour = hour;
		this.defaultMinute = minute;
	}

	public void setEnabled(final boolean enabled) {
		// The chooser works only when the editor and the date are both enabled, while the check
		// box follows the editor flag alone so a cleared date can be turned back on.
		this.chooser.setEnabled(enabled && isDateEnabled());
		if (this.enabledButton != null) {
			this.enabledButton.setEnabled(enabled);
		}
	}

	protected void setHour(final int hour) {
		this.numberFormatter.setMinimumIntegerDigits(1);
		// Hours below 10 get two leading spaces, e.g. 7 becomes "  7"; minutes are zero-padded,
		// e.g. 5 becomes "05".
		final String hourString = (hour < 10 ? "  " : "")
				+ this.numberFormatter.format(hour);
		this.hourField.setText(hourString);
	}

	public void setHourDelta(final int hourDelta) {
		this.hourDelta = hourDelta;
	}

	protected void setMinute(final int minute) {
		this.numberFormatter.setMinimumIntegerDigits(2);
		final String minuteString = this.numberFormatter.format(minute);
		this.minuteField.setText(minuteString);
	}

	public void setMinuteDelta(final int minuteDelta) {
		this.minuteDelta = minuteDelta;
	}

	public void setNullDate(final Date date) {
		if (!this.allowNull) {
			throw new IllegalStateException(
					"Null dates are not enabled on this instance");
		}
		// Only a disabled date's chooser is changed, so a set value is never replaced and getDate
		// still returns null.
		if (!isDateEnabled() && this.chooser != null)
			this.chooser.setSelectedDate(date);
	}

	protected void updatePresentsDefaultValue(final Date date) {
		IPreferenceStore pstore = getPreferenceStore();
		final long defaultValue = pstore.getDefaultLong(getPreferenceName());
		// A null date counts as 0, so it presents the default exactly when the stored default is
		// 0.
		final long value = date != null ? date.getTime() : 0;
		setPresentsDefaultValue(value == defaultValue);
	}
	
	public void updateWidgets() {
		// Reapplies the chooser and check-box state from dateEnabled even when setDateEnabled saw
		// no change and skipped them.
		boolean enabled = isDateEnabled();
		this.chooser.setEnabled(enabled);
		if (this.enabledButton != null) {
			this.enabledButton.setSelection(enabled);
		}
	}

}
