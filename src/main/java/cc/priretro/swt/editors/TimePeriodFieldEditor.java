package cc.priretro.swt.editors;

import cc.priretro.util.calendar.TimeInterval;
import cc.priretro.util.calendar.TimePeriod;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A field editor to edit a time period.
 */
public class TimePeriodFieldEditor extends FieldEditor
{
	/**
	 * Its interval is what the combo shows while the period is disabled, and its amount is what
	 * doLoad and doLoadDefault show then.
	 */
	private TimePeriod defaultPeriod;
	private String[] items;
	private Text amountText;
	private Button enabledButton;
	private Composite group;
	private Combo intervalCombo;

	private TimeInterval[] intervals;
	/**
	 * Starts false, and setPeriodEnabled ignores calls that do not change it, so the first disable
	 * fires no PERIOD_ENABLED event.
	 */
	private boolean periodEnabled;
	/** Fired when {@link #getPeriodEnabled()} changes. */
	public static final String PERIOD_ENABLED = "PeriodEnabled";

	
	
	
	/**
	 * Create a field of units: minutes, hours, days, weeks, months, years.
	 * @param name The preference name.
	 * @param labelText The label to display.
	 * @param parent The parent composite.
	 */
	public TimePeriodFieldEditor(String name, String labelText, Composite parent)
	{
		this(name, labelText, 
			new TimeInterval[]{TimeInterval.Minute, TimeInterval.Hour, TimeInterval.Day, 
							   TimeInterval.Week, TimeInterval.Month, TimeInterval.Year}, 
			new TimePeriod(5, TimeInterval.Minute), parent);
	}


	/**
	 * Create a field of customizable units.
	 * @param name The preference name.
	 * @param labelText The label to display.
	 * @param intervals The allowable time units available for selection.
	 * @param defaultPeriod The default period. Its interval is selected and its 
	 *   amount is shown while the period is disabled.
	 * @param parent The parent composite.
	 */
	public TimePeriodFieldEditor(
				String name, String labelText, 
				TimeInterval[] intervals, TimePeriod defaultPeriod, Composite parent)
	{
		// intervals must be set before createControl, which builds the widgets and fills the combo
		// from getItems.
		init(name, labelText);
		this.intervals = intervals;
		this.defaultPeriod = (TimePeriod)defaultPeriod.clone();
		createControl(parent);
	}
	
	
	
	protected void adjustForNumColumns(int numColumns)
	{
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numColumns;
		group.setLayoutData(gd);
	}

	
	protected void createContents(Composite parent)
	{
		// Shared by the checkbox, the amount text and the combo. Any change re-reads the checkbox
		// and recomputes whether the field shows the default.
		Listener listener = new Listener()
		{
			public void handleEvent(Event e)
			{
				setPeriodEnabled(enabledButton.getSelection());
				updatePresentsDefaultValue(getTimePeriod());
			}
		};
		
		enabledButton = new Button(parent, SWT.CHECK);
		enabledButton.addListener(SWT.Selection, listener);
		
		Label amountLabel = new Label(parent, SWT.NONE);
		amountLabel.setText(getLabelText());
		
		amountText = new Text(parent, SWT.RIGHT | SWT.BORDER);
		intervalCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		
		String[] items = getItems();
		
		amountText.addListener(SWT.Modify, listener);
		amountText.addListener(SWT.Verify, new Listener()
		{
			public void handleEvent(Event e)
			{
				// digits only, and no more of them than an int holds
				e.doit = e.text.matches("[0-9]*");
			}
		});
		// Nine digits keep the amount within int range: 999,999,999 is less than 2,147,483,647, so
		// parseInt in getTimePeriod cannot overflow.
		amountText.setTextLimit(9);
		amountText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		intervalCombo.addListener(SWT.Selection, listener);
		intervalCombo.addListener(SWT.DefaultSelection, listener);
		intervalCombo.setItems(items);
		intervalCombo.select(0);
		// The widgets start out matching periodEnabled, which the load methods set later.
		amountText.setEnabled(periodEnabled);
		intervalCombo.setEnabled(periodEnabled);
	}

	
	
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		group = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(getContentColumns(), false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		group.setLayout(layout);
		adjustForNumColumns(numColumns);
		createContents(group);
	}
	
	
	protected void doLoad()
	{
		// A stored period with interval None arrives disabled, and the amount box then shows the
		// default amount instead of the stored one.
		setTimePeriod(getPreferenceStore().getString(getPreferenceName()));
		if (!enabledButton.getSelection())
			getAmountText().setText(String.valueOf(this.defaultPeriod.getAmount()));
	}
	
	protected void doLoadDefault()
	{
		setTimePeriod(getPreferenceStore().getDefaultString(getPreferenceName()));
		if (!enabledButton.getSelection())
			getAmountText().setText(String.valueOf(this.defaultPeriod.getAmount()));
	}
	
	protected void doStore()
	{
		getPreferenceStore().setValue(getPreferenceName(), getTimePeriod().toString());
	}

	
	/**
	 * Get the amount text widget where the amount value goes.
	 * @return the amount text widget. The widget will always be a 
	 *   single line entry field.
	 */
	public Text getAmountText()
	{
		return amountText;
	}
	
	/**
	 * @return 4.
	 */
	protected int getContentColumns()
	{
		return 4;
	}

	/**
	 * Fetch the interval widget where the time period interval is selected.
	 * @return A read-only drop-down list.
	 */
	public Combo getIntervalCombo()
	{
		return intervalCombo;
	}
	
	/**
	 * Get the intervals supported by this control.
	 * @return The intervals in this control.
	 */
	protected TimeInterval[] getIntervals()
	{
		return this.intervals;
	}

	/**
	 * Get the names of the intervals supported by this control.
	 * @return The names of the intervals supported by this control.
	 */
	protected String[] getItems()
	{
		// Built once on first use, so later changes to the intervals array are not reflected in
		// the names.
		if (items == null)
		{
			items = new String[intervals.length];
			for (int i=0; i<intervals.length; ++i)
				items[i] = intervals[i].getPluralName();
		}
		
		return items;
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
	 */
	public int getNumberOfControls()
	{
		return 2;
	}
	
	/**
	 * Get the state of the enabled toggle option. If the period is enabled, 
	 * then the time period value is enabled. 
	 * <p>
	 * If the time period field is enabled, then {@link #getTimePeriod()} 
	 * will return the user selected interval. However, if it is not enabled, 
	 * {@link #getTimePeriod()} will return new TimePeriod(amount, TimeInterval.None) 
	 * where "amount" is the user selected amount.
	 * </p>
	 * @return The state of the enabled toggle option. If the period is enabled, 
	 *   then the time period value is enabled. 
	 * @see #getTimePeriod()
	 */
	public boolean getPeriodEnabled()
	{
		return this.periodEnabled;
	}
	
	
	/**
	 * Get the time period represented by the current field state.
	 * @return the currently configured time period.
	 */
	protected TimePeriod getTimePeriod()
	{
		String amount = amountText.getText().trim();
		String intervalName = intervalCombo.getText().trim();
		// An empty box counts as 0. The verify listener lets only digits through, so parseInt gets
		// nothing but digits.
		if (amount.equals(""))
			amount = "0";
		int amountValue = Integer.parseInt(amount);
		TimeInterval interval;
		// When disabled, the interval is None whatever the combo shows, but the typed amount is
		// kept.
		if (enabledButton.getSelection())
			interval = TimeInterval.getInstance(intervalName);
		else
			interval = TimeInterval.None;
		return new TimePeriod(amountValue, interval);
	}
	
	
	protected void setTimePeriod(String rawPeriod)
	{
		setTimePeriod(new TimePeriod(rawPeriod));
	}
	
	protected void setTimePeriod(TimePeriod period)
	{
		// None marks a disabled period. The combo then shows the default interval while the amount
		// is kept.
		boolean enabled = period.getInterval() != TimeInterval.None;
		setPeriodEnabled(enabled);
		if (!enabled)
			period = new TimePeriod(period.getAmount(), defaultPeriod.getInterval());
		String intervalName = period.getInterval().getPluralName();
		String[] items = getItems();
		int index;
		for (index=0; index<items.length && !intervalName.equals(items[index]); ++index)
			;
			
		
		// Thrown after the enabled state has already been applied, but before the combo or the
		// amount changes.
		if (index == items.length)
			throw new IllegalArgumentException("period's interval is not supported: " + 
					period.getInterval());
		
		intervalCombo.select(index);
		amountText.setText(Integer.toString(period.getAmount()));
		updatePresentsDefaultValue(getTimePeriod());
	}


	protected void setPeriodEnabled(boolean enabled)
	{
		if (enabled == this.periodEnabled) return;
		this.periodEnabled = enabled;
		getAmountText().setEnabled(enabled);
		getIntervalCombo().setEnabled(enabled);
		if (this.enabledButton != null)
			this.enabledButton.setSelection(enabled);
		// The early return guarantees a change, so the old value is always the opposite of the new
		// one.
		fireStateChanged(PERIOD_ENABLED, !enabled, enabled);
	}
	
	
	protected void updatePresentsDefaultValue(TimePeriod period)
	{
		// The field presents the default only when the period's string form equals the stored
		// default string exactly.
		String defaultString = getPreferenceStore().getDefaultString(getPreferenceName());
		setPresentsDefaultValue(period.toString().equals(defaultString));
	}
}
