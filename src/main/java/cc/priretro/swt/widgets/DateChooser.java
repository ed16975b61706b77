package cc.priretro.swt.widgets;

import cc.priretro.swt.events.SelectionAnnouncer;
import cc.priretro.util.calendar.DateCalculator;
import cc.priretro.util.calendar.DateRange;
import cc.priretro.util.calendar.TimeInterval;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A class that displays a calendar for choosing a date.
 */
public class DateChooser extends Composite {
  /** Selects a single day. */
  public static final int DAY = 1;
  /** Selects a week. */
  public static final int WEEK = 2;

  /** The default selection mode. */
  private static final int DEFAULT_SELECTION_MODE = DAY;

  /** Number of items in each popup menu. */
  private static final int POPUP_ITEMS = 13;

  /** Date calculator. */
  private DateCalculator calculator;
  /** Currently displayed date range. */
  private DateRange dateRange;
  /** Date cells. */
  private DayCell[] dayCells;
  /** The format pattern for day labels. */
  private String dayFormatPattern;
  /** Background for the day label row. */
  private Color dayLabelBackground;
  /** Foreground for the day label row. */
  private Color dayLabelForeground;
  /** Labels for each day. */
  private Label[] dayLabels;
  /** The group that contains the dates. */
  private Composite daysGroup;
  /** Color to use if not enabled. */
  private Color disabledForeground;
  /** The background color of the header. */
  private Color headerBackground;
  /** The foreground color of the header. */
  private Color headerForeground;
  /** The group containing the date header elements. */
  private Composite headerGroup;
  /** The button to move to the previous period. */
  private Button leftArrowButton;
  /** Left composite of the header. */
  private Composite leftHeaderGroup;
  /** If true, the displayed month is updated when a day cell is selected. */
  private boolean monthAutoUpdated = true;
  /** Dateformat used to display the month label. */
  private SimpleDateFormat monthFormat;
  /** Label for the month in the header. */
  Label monthLabel;
  /** The background color for non-selected dates not in the month. */
  private Color nonMonthBackground;
  /** The foreground color for non-selected dates not in the month. */
  private Color nonMonthForeground;
  /** Number of displayed columns. */
  private int numberOfColumns;
  /** Number of displayed rows. */
  private int numberOfRows;
  /** The button to move to the next period. */
  private Button rightArrowButton;
  /** Right composite of the header. */
  private Composite rightHeaderGroup;
  /** The selected date. */
  private Date selectedDate;
  /** Inform listeners of selection events. */
  private SelectionAnnouncer selectionAnnouncer;
  /** The color for the background of all selected date cells. */
  private Color selectionBackground;
  /** If true, selected cells are highlighted. */
  private boolean selectionDisplayed = true;
  /** The color for all details of selected date cells. */
  private Color selectionForeground;
  /** Selection mode. */
  private int selectionMode;
  /** If true, day labels are displayed as a single letter. */
  private boolean singleLetterDayLabels = true;
  /** The hour of the day when the active period begins. */
  private int startHour;
  /** Background for non-selected dates in the month. */
  private Color unselectedBackground;
  /** Foreground for non-selected dates in the month. */
  private Color unselectedForeground;

  /** Label for the year in the header. */
  Label yearLabel;

  /**
   * DateChooser constructor.
   * @param parent the parent.
   * @param style the widget style.
   */
  public DateChooser(final Composite parent, final int style) {
    this(parent, style, DEFAULT_SELECTION_MODE);
  }

  /**
   * DateChooser constructor.
   * @param parent the parent.
   * @param style the widget style.
   * @param selectionMode the type of date that can be selected.
   */
  public DateChooser(final Composite parent, final int style, final int selectionMode) {
    this(parent, style, selectionMode, Calendar.getInstance(), 0);
  }

  /**
   * DateChooser constructor.
   * @param parent the parent.
   * @param style the widget style.
   * @param selectionMode the type of date that can be selected.
   * @param showHeader if true, the header is displayed.
   * @param showNavigation if true, navigation arrows and popup menus are displayed.
   * @param showAdjacentDays if true, dates from adjacent months are displayed.
   * @param calendar the calendar to use for date calculations.
   * @param startHour the hour of the day when the active period begins.
   */
  public DateChooser(final Composite parent, final int style, final int selectionMode, final boolean showHeader,
      final boolean showNavigation, final boolean showAdjacentDays, final Calendar calendar, final int startHour) {
    super(parent, style);
    // The start and end hour are the same, so each displayed day runs from startHour to startHour
    // on the next day.
    this.dateRange = new DateRange(TimeInterval.SixWeeks, startHour, startHour, calendar);
    this.calculator = new DateCalculator(calendar);
    this.dayFormatPattern = "E";
    this.selectionMode = selectionMode;
    this.selectionAnnouncer = new SelectionAnnouncer();

    // If the platform returns a non-SimpleDateFormat, monthFormat stays null. The month label then
    // shows the raw Calendar.MONTH number, which counts from 0.
    final DateFormat dateFormat = DateFormat.getInstance();
    if (dateFormat instanceof SimpleDateFormat) {
      this.monthFormat = (SimpleDateFormat) dateFormat;
      this.monthFormat.applyPattern("MMM");
    }

    final Display display = getDisplay();

    // Set colors.
    setBackground(display.getSystemColor(SWT.COLOR_DARK_MAGENTA));
    setForeground(display.getSystemColor(SWT.COLOR_WHITE));
    this.disabledForeground = display.getSystemColor(SWT.COLOR_DARK_GRAY);

    // The header copies the widget colors, so this must come after the setBackground and
    // setForeground calls above.
    this.headerBackground = getBackground();
    this.headerForeground = getForeground();

    this.dayLabelBackground = display.getSystemColor(SWT.COLOR_DARK_BLUE);
    this.dayLabelForeground = display.getSystemColor(SWT.COLOR_WHITE);

    this.unselectedBackground = display.getSystemColor(SWT.COLOR_WHITE);
    this.unselectedForeground = display.getSystemColor(SWT.COLOR_BLACK);

    this.selectionBackground = display.getSystemColor(SWT.COLOR_DARK_CYAN);
    this.selectionForeground = display.getSystemColor(SWT.COLOR_WHITE);

    this.nonMonthBackground = display.getSystemColor(SWT.COLOR_GRAY);
    this.nonMonthForeground = display.getSystemColor(SWT.COLOR_DARK_GRAY);

    // A GregorianCalendar gives 7 here and 6 for WEEK_OF_MONTH below. That makes a 7x6 grid of 42
    // cells, the same number of days as the six-week range.
    this.numberOfColumns = calendar.getMaximum(Calendar.DAY_OF_WEEK);
    this.numberOfRows = calendar.getMaximum(Calendar.WEEK_OF_MONTH);

    // Setup layout.
    setLayout(new GridLayout(1, false));

    // Create the widgets.
    createWidgets(showHeader, showNavigation, showNavigation, showAdjacentDays);

    // The widgets must exist before this point. setStartHour's refresh does nothing while
    // selectedDate is null. The first setSelectedDate then sees a null old date and builds the
    // labels, range, cells and menus.
    setStartHour(startHour);
    setSelectedDate(calendar.getTime());
  }

  /**
   * DateChooser constructor.
   * @param parent the parent.
   * @param style the widget style.
   * @param selectionMode the type of date that can be selected.
   * @param calendar the calendar to use for date calculations.
   * @param startHour the hour of the day when the active period begins.
   */
  public DateChooser(final Composite parent, final int style, final int selectionMode, final Calendar calendar,
      final int startHour) {
    this(parent, style, selectionMode, true, true, true, calendar, startHour);
  }

  /**
   * DateChooser constructor.
   * @param parent the parent.
   * @param style the widget style.
   * @param selectionMode the type of date that can be selected.
   * @param date the date to display.
   * @param startHour the hour of the day when the active period begins.
   */
  public DateChooser(final Composite parent, final int style, final int selectionMode, final Date date,
      final int startHour) {
    // The delegated constructor has already selected the calendar's current time. Selecting the
    // given date afterwards redraws only if it differs from that time.
    this(parent, style, selectionMode);
    setStartHour(startHour);
    setSelectedDate(date);
  }

  /**
   * Adds an event.
   * @param info the event information.
   * @param date the event date.
   */
  public void addEvent(final String info, final Date date) {
    // Events for dates outside the displayed range are silently dropped.
    int index = getCell(date);
    if (index >= 0 && index < dayCells.length) {
      DayCell cell = dayCells[index];
      cell.addEvent(info, date);
    }
  }

  /**
   * Adds a listener to be invoked when a date is selected.<br>
   * @param listener a {@link SelectionListener} to be invoked.
   */
  public void addSelectionListener(final SelectionListener listener) {
    this.selectionAnnouncer.addSelectionListener(listener);
  }

  /**
   * Change the displayed date.
   * @param field the Calendar field.
   * @param amount the amount to change.
   */
  protected void changeDate(final int field, final int amount) {
    // The shared calculator calendar is reused. Calendar.add clamps the day, so moving one month
    // from the 31st lands on the last day of a shorter month.
    Calendar c = calculator.getCalendar();
    c.setTime(selectedDate);
    c.add(field, amount);
    setSelectedDate(c.getTime());
  }

  /**
   * Creates the labels for each day.
   * @param parent the parent composite.
   */
  protected void createDayLabels(final Composite parent) {
    // One label per column is created before the cells. In the shared grid layout they therefore
    // fill the first row.
    dayLabels = new Label[numberOfColumns];
    for (int i = 0; i < dayLabels.length; i++) {
      dayLabels[i] = new Label(parent, SWT.NONE | SWT.CENTER);
      GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
      dayLabels[i].setLayoutData(layoutData);
    }
  }

  /**
   * Creates the group that contains the day labels and day cells.
   * @param showAdjacentDays if true, border months' days are displayed.
   */
  protected void createDaysGrid(final boolean showAdjacentDays) {
    // Create composite to hold days.
    GridLayout layout = new GridLayout(numberOfColumns, true);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    // The 1-pixel spacing lets the daysGroup background show between cells as grid lines.
    layout.horizontalSpacing = 1;
    layout.verticalSpacing = 1;
    daysGroup = new Composite(this, SWT.NONE);
    GridData layoutData = new GridData(GridData.FILL_BOTH);
    daysGroup.setLayoutData(layoutData);
    daysGroup.setLayout(layout);
    daysGroup.setBackground(getBackground());
    daysGroup.addListener(SWT.MouseDown, new Listener() {
      public void handleEvent(final Event e) {
        dateSelected(e);
      }
    });

    createDayLabels(daysGroup);
    createMonthDays(daysGroup, showAdjacentDays);
  }

  /**
   * Creates the widgets for each date in the month.
   * @param parent the parent composite.
   * @param showAdjacentDays if true, border months' days are displayed.
   */
  protected void createMonthDays(final Composite parent, final boolean showAdjacentDays) {
    // The grid has one cell for each day of the displayed range.
    dayCells = new DayCell[numberOfRows * numberOfColumns];
    for (int i = 0; i < dayCells.length; i++) {
      DayCell d = new DayCell(parent, SWT.RIGHT, showAdjacentDays);
      dayCells[i] = d;
      GridData layoutData = new GridData(GridData.FILL_BOTH);
      d.getControl().setLayoutData(layoutData);
      d.addListener(SWT.MouseDown, new Listener() {
        public void handleEvent(final Event e) {
          dateSelected(e);
        }
      });
    }
  }

  /**
   * Creates display elements (Navigation arrows, Month label, year label).
   * @param showArrows if true, directional arrows are displayed in the header.
   * @param showPopupMenus if true, the month and year labels will display a popup menu.
   */
  protected void createMonthHeader(final boolean showArrows, final boolean showPopupMenus) {
    // Create composite to hold header.
    headerGroup = new Composite(this, SWT.NONE);
    headerGroup.setBackground(headerBackground);
    GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
    headerGroup.setLayoutData(layoutData);
    GridLayout layout = new GridLayout(2, true);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 4;
    headerGroup.setLayout(layout);

    // If showing the arrows, create the composite that contains the arrow and month label.
    if (showArrows) {
      leftHeaderGroup = new Composite(headerGroup, SWT.NONE);
      layout = new GridLayout(2, true);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      leftHeaderGroup.setLayout(layout);
      layoutData = new GridData(GridData.FILL_HORIZONTAL);
      leftHeaderGroup.setLayoutData(layoutData);
      leftHeaderGroup.setBackground(headerBackground);
    } else {
      // Without arrows, the month and year labels sit directly in the header's two equal columns.
      leftHeaderGroup = headerGroup;
    }

    if (showArrows) {
      // Add left arrow button.
      leftArrowButton = new Button(leftHeaderGroup, SWT.ARROW | SWT.LEFT);
      layoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.FILL_VERTICAL);
      leftArrowButton.setLayoutData(layoutData);
      leftArrowButton.addSelectionListener(new SelectionListener() {
        public void widgetDefaultSelected(final SelectionEvent e) {
          // Default selection and normal selection both move back one month and notify listeners.
          changeDate(Calendar.MONTH, -1);
          selectionAnnouncer.fireWidgetSelected(e);
        }

        public void widgetSelected(final SelectionEvent e) {
          changeDate(Calendar.MONTH, -1);
          selectionAnnouncer.fireWidgetSelected(e);
        }
      });
    }

    // Add month label.
    monthLabel = new Label(leftHeaderGroup, SWT.RIGHT);
    monthLabel.setBackground(headerBackground);
    monthLabel.setForeground(headerForeground);
    layoutData = new GridData(GridData.FILL_HORIZONTAL);
    monthLabel.setLayoutData(layoutData);
    if (showPopupMenus) {
      monthLabel.setMenu(createPopupMenu(POPUP_ITEMS));
      monthLabel.addMouseListener(new DateChooserMonthMenuOpener(this));
    }

    // If showing the year and arrows, create the composite that contains the arrow and year label.
    if (showArrows) {
      rightHeaderGroup = new Composite(headerGroup, SWT.NONE);
      layout = new GridLayout(2, true);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      rightHeaderGroup.setLayout(layout);
      layoutData = new GridData(GridData.FILL_HORIZONTAL);
      rightHeaderGroup.setLayoutData(layoutData);
      rightHeaderGroup.setBackground(headerBackground);
    } else {
      rightHeaderGroup = headerGroup;
    }

    // Add year label.
    yearLabel = new Label(rightHeaderGroup, SWT.NONE | SWT.LEFT);
    yearLabel.setBackground(headerBackground);
    yearLabel.setForeground(headerForeground);
    layoutData = new GridData(GridData.FILL_HORIZONTAL);
    yearLabel.setLayoutData(layoutData);
    if (showPopupMenus) {
      yearLabel.setMenu(createPopupMenu(POPUP_ITEMS));
      yearLabel.addMouseListener(new DateChooserYearMenuOpener(this));
    }

    if (showArrows) {
      // Add right arrow button.
      rightArrowButton = new Button(rightHeaderGroup, SWT.ARROW | SWT.RIGHT);
      layoutData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_VERTICAL);
      rightArrowButton.setLayoutData(layoutData);
      rightArrowButton.addSelectionListener(new SelectionListener() {
        public void widgetDefaultSelected(final SelectionEvent e) {
          // Default selection and normal selection both move forward one month and notify
          // listeners.
          changeDate(Calendar.MONTH, 1);
          selectionAnnouncer.fireWidgetSelected(e);
        }

        public void widgetSelected(final SelectionEvent e) {
          changeDate(Calendar.MONTH, 1);
          selectionAnnouncer.fireWidgetSelected(e);
        }
      });
    }
  }

  /**
   * Creates a Menu that displays a number of dates.
   * @param numberOfItems the number of menu items to display.
   * @return a Menu that has a number of menu items.
   */
  private Menu createPopupMenu(final int numberOfItems) {
    Menu menu = new Menu(this);
    for (int i = 0; i < numberOfItems; i++) {
      // The check style lets the centre item show which month or year is current.
      MenuItem item = new MenuItem(menu, SWT.CHECK);
      item.addSelectionListener(new SelectionListener() {
        public void widgetDefaultSelected(final SelectionEvent e) {
          popupMenuItemSelected(e);
        }

        public void widgetSelected(final SelectionEvent e) {
          popupMenuItemSelected(e);
        }
      });
    }
    return menu;
  }

  /**
   * Cretes all the widgets.
   * @param showHeader if true, header is displayed.
   * @param showArrows if true, directional arrows are displayed in the header.
   * @param showPopupMenus if true, the month and year labels will display a popup menu.
   * @param showAdjacentDays if true, border months' days are displayed.
   */
  protected void createWidgets(final boolean showHeader, final boolean showArrows, final boolean showPopupMenus,
      final boolean showAdjacentDays) {
    if (showHeader) {
      createMonthHeader(showArrows, showPopupMenus);
    }
    createDaysGrid(showAdjacentDays);
  }

  /**
   * This is called when a date widget is selected or clicked on.
   * @param e the event information.
   */
  protected void dateSelected(final Event e) {
    DayCell dayCell;
    if (e.item != null) {
      dayCell = (DayCell) e.item;
    } else if (e.widget == daysGroup) {
      // The daysGroup itself only receives clicks that no child cell or label takes, such as the
      // 1-pixel gaps between cells. The cell is then found from the pointer position.
      dayCell = dayCells[getCell(e.x, e.y)];
    } else {
      // Any other source of the event cannot be mapped to a cell.
      throw new IllegalStateException("dateSelected(): Cannot get item from event");
    }
    // If monthAutoUpdated is false, clicking an adjacent-month cell selects it without moving the
    // grid or the header.
    setSelectedDate(dayCell.getDate(), isMonthAutoUpdated());
    selectionAnnouncer.fireWidgetSelected(e);
  }

  /**
   * Returns the {@link Calendar} being worked on.
   * @return the {@link Calendar} being worked on.
   */
  public Calendar getCalendar() {
    // The returned calendar is shared. Internal methods overwrite its time, so any value it holds
    // is only valid until the next widget call.
    return calculator.getCalendar();
  }

  /**
   * Returns the cell index of a specific date.
   * @param date a date.
   * @return the cell index of a specific date.
   */
  protected int getCell(final Date date) {
    // The index is the day count from the range start to the start-hour-adjusted date. If the
    // range starts the 1st at 06:00 and startHour is 6, then 03:00 on the 10th counts as the 9th
    // and gives index 8. Dates outside the six-week range give indexes below 0 or above the last
    // cell.
    return calculator.daysBetween(dateRange.getStartDate(), adjustDateForStartHour(date));
  }

  /**
   * Returns the cell index of a specific location.
   * @param x Mouse X.
   * @param y Mouse Y.
   * @return the cell index of a specific location.
   */
  protected int getCell(final int x, int y) {
    // Get the bounds of the grid and adjust for header.
    Rectangle area = daysGroup.getClientArea();
    // The first cell's top edge is the height of the day-label row above it. Taking it off both
    // the area and y measures rows from the first day cell. Example: area 280x200 with the first
    // cell at y 20 gives cells 40 wide and 30 high; a click at x 85, y 75 gives column 2, row 1,
    // index 9.
    Rectangle boundary = dayCells[0].getControl().getBounds();
    area.height -= boundary.y;
    y -= boundary.y;

    // Calculate column and row.
    int width = area.width / numberOfColumns;
    int height = area.height / numberOfRows;
    int column = x / width;
    int row = y / height;

    // Adjust for mouse off of grid.
    if (column >= numberOfColumns) {
      column = numberOfColumns - 1;
    }
    if (row >= numberOfRows) {
      row = numberOfRows - 1;
    }

    // Return the cell index.
    return (row * numberOfColumns) + column;
  }

  /**
   * Returns the column a {@link Date} appears in.
   * @param date the {@link Date} to find.
   * @return the column a {@link Date} appears in.
   */
  protected int getColumn(final Date date) {
    // The column is the index modulo the column count. Index 9 with 7 columns is column 2.
    return getCell(date) % getNumberOfColumns();
  }

  /**
   * @return the dayFormatPattern String. This formats day labels.
   */
  public String getDayFormatPattern() {
    return this.dayFormatPattern;
  }

  /**
   * @return the color used as the background of the day label row.
   */
  public Color getDayLabelBackground() {
    return this.dayLabelBackground;
  }

  /**
   * @return the color used as the foreground of the day label row.
   */
  public Color getDayLabelForeground() {
    return this.dayLabelForeground;
  }

  /**
   * @return the color used when this component is disabled.
   */
  public Color getDisabledForeground() {
    return this.disabledForeground;
  }

  /**
   * @return The background color of the header.
   */
  public Color getHeaderBackground() {
    return this.headerBackground;
  }

  /**
   * @return The foreground color of the header.
   */
  public Color getHeaderForeground() {
    return this.headerForeground;
  }

  /**
   * @return The background color for dates that are not in the displayed month.
   */
  public Color getNonMonthBackground() {
    return this.nonMonthBackground;
  }

  /**
   * @return The foreground color for dates that are not in the displayed month.
   */
  public Color getNonMonthForeground() {
    return this.nonMonthForeground;
  }

  /**
   * Returns the number of month's columns.
   * @return the number of month's columns.
   */
  public int getNumberOfColumns() {
    return numberOfColumns;
  }

  /**
   * Returns the number of month's rows.
   * @return the number of month's rows.
   */
  public int getNumberOfRows() {
    return numberOfRows;
  }

  /**
   * Returns the row a {@link Date} appears in.
   * @param date the {@link Date} to find.
   * @return the row a {@link Date} appears in.
   */
  protected int getRow(final Date date) {
    // The row is the index divided by the column count. Index 9 with 7 columns is row 1.
    return getCell(date) / getNumberOfColumns();
  }

  /**
   * @return the selectedDate
   */
  public Date getSelectedDate() {
    return this.selectedDate;
  }

  /**
   * @return The background color of selected dates.
   */
  public Color getSelectionBackground() {
    return this.selectionBackground;
  }

  /**
   * @return The foreground color of selected dates.
   */
  public Color getSelectionForeground() {
    return this.selectionForeground;
  }

  /**
   * Returns the {@link DateChooser} selection mode.
   * @return the {@link DateChooser} selection mode.
   */
  public int getSelectionMode() {
    return selectionMode;
  }

  /**
   * @return The hour of the day when the active period begins.
   */
  public int getStartHour() {
    return this.startHour;
  }

  /**
   * @return The background color of displayed dates.
   */
  public Color getUnselectedBackground() {
    return this.unselectedBackground;
  }

  /**
   * @return The foreground color of displayed dates.
   */
  public Color getUnselectedForeground() {
    return this.unselectedForeground;
  }

  /**
   * @return the monthAutoUpdated
   */
  public boolean isMonthAutoUpdated() {
    return this.monthAutoUpdated;
  }

  /**
   * @return state of displaying selection.
   */
  public boolean isSelectionDisplayed() {
    return selectionDisplayed;
  }

  /**
   * Returns true if the listener has been added.
   * @param listener a SelectionListener.
   * @return true if the listener has been added.
   */
  public boolean isSelectionListener(final SelectionListener listener) {
    return this.selectionAnnouncer.isSelectionListener(listener);
  }

  /**
   * @return if true dates shown in the labels will be only one character.
   */
  public boolean isSingleLetterDayLabels() {
    return this.singleLetterDayLabels;
  }

  /**
   * Called when a popup menu item is selected.
   * @param e the event information.
   */
  protected void popupMenuItemSelected(final SelectionEvent e) {
    MenuItem menuItem = (MenuItem) e.widget;
    Date date = (Date) menuItem.getData();
    // SWT.CHECK items flip their own check mark on click. Reverting it keeps only the centre item
    // checked until updatePopupMenu rebuilds the menu.
    menuItem.setSelection(!menuItem.getSelection()); /* Revert the toggle made by the click. */
    setSelectedDate(date);
    selectionAnnouncer.fireWidgetSelected(e);
  }

  /**
   * Removes all events.
   */
  public void removeAllEvents() {
    for (int i = 0; i < dayCells.length; i++) {
      dayCells[i].removeAllEvents();
    }
  }

  /**
   * Removes a {@link SelectionListener}.
   * @param listener a {@link SelectionListener}.
   */
  public void removeSelectionListener(final SelectionListener listener) {
    selectionAnnouncer.removeSelectionListener(listener);
  }

  /**
   * Selects the given date according the {@link #selectionMode}.
   * @param date a date.
   * @param selected true will set the cell.
   */
  protected void select(final Date date, final boolean selected) {
    switch (selectionMode) {
      case DAY:
        selectCell(date, selected);
        break;
      case WEEK:
        selectRow(date, selected);
        break;
      default:
        // The constructors store the mode without checking it. An invalid mode therefore only
        // fails here, on the first select; setSelectionMode checks it.
        throw new IllegalStateException("selectionMode is invalid (" + selectionMode + ")");
    }
  }

  /**
   * Selects the given cell.
   * @param date a date.
   * @param selected if true, the cell display is set to selected colors, if false, unselected colors are used.
   */
  protected void selectCell(final Date date, final boolean selected) {
    selectCell(dayCells[getCell(date)], selected);
  }

  /**
   * Selects a month cell.
   * @param cell a cell.
   * @param selected if true, the cell display is set to selected colors, if false, unselected colors are used.
   */
  private void selectCell(final DayCell cell, final boolean selected) {
    // When selection display is off, cells keep whatever colors they already have.
    if (isSelectionDisplayed()) {
      // Set the display colors.
      boolean enabled = isEnabled();
      if (selected) {
        cell.setBackground(selectionBackground);
        cell.setForeground(enabled ? selectionForeground : disabledForeground);
      } else {
        // Check if the cell's month matches the selected date's month.
        Calendar calendar = calculator.getCalendar();
        calendar.setTime(cell.getDate());
        int cellMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(getSelectedDate());
        int selectedMonth = calendar.get(Calendar.MONTH);
        // Comparing the month alone is enough, because a 42-day range cannot hold the same month
        // of two different years.
        if (cellMonth == selectedMonth) {
          cell.setBackground(unselectedBackground);
          cell.setForeground(enabled ? unselectedForeground : disabledForeground);
        } else {
          cell.setBackground(nonMonthBackground);
          cell.setForeground(enabled ? nonMonthForeground : disabledForeground);
        }
      }
    }
  }

  /**
   * Selects the row of a date.
   * @param date a date that exists in the row.
   * @param selected if true, the cell display is set to selected colors, if false, unselected colors are used.
   */
  protected void selectRow(final Date date, final boolean selected) {
    selectRow(getRow(date), selected);
  }

  /**
   * Select the specified row.
   * @param row the row to select.
   * @param selected if true, the cell display is set to selected colors, if false, unselected colors are used.
   */
  protected void selectRow(final int row, final boolean selected) {
    // Make sure row is in bounds.
    if (row < 0 || row >= numberOfRows) {
      // The range check prevents reading past the cell array.
      throw new IllegalArgumentException("row must be between 0 and " + (numberOfRows - 1));
    }

    // Deselect cells in the given row.
    int begin = row * numberOfColumns;
    // A row covers consecutive indexes. Row 2 with 7 columns covers cells 14 to 20.
    int end = begin + numberOfColumns;
    for (int i = begin; i < end; i++) {
      selectCell(dayCells[i], selected);
    }
  }

  @Override
  public void setBackground(final Color background) {
    super.setBackground(background);
    // The constructor calls setBackground before daysGroup is created, so daysGroup can still be
    // null here.
    if (daysGroup != null) {
      daysGroup.setBackground(background);
    }
  }

  /**
   * Sets the format string for day labels. example, to set the format to "Mon", one would call this method with the
   * string "E" (see {@link SimpleDateFormat} for details).
   * @param string the format string.
   */
  public void setDayFormatPattern(final String string) {
    this.dayFormatPattern = string;
    updateDayLabels();
  }

  /**
   * Set the background color of the day label row.
   * @param dayLabelBackground the background color.
   */
  public void setDayLabelBackground(final Color dayLabelBackground) {
    this.dayLabelBackground = dayLabelBackground;
    updateDayLabels();
  }

  /**
   * Set the foreground color of the day label row.
   * @param dayLabelForeground the foreground color.
   */
  public void setDayLabelForeground(final Color dayLabelForeground) {
    this.dayLabelForeground = dayLabelForeground;
    updateDayLabels();
  }

  /**
   * Set the disabled foreground color.
   * @param disabledForeground the disabled foreground color.
   */
  public void setDisabledForeground(final Color disabledForeground) {
    // No refresh is done here. The color takes effect at the next update, for example setEnabled.
    this.disabledForeground = disabledForeground;
  }

  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
    // Everything is redrawn so that every part switches between its normal and disabled
    // foreground.
    updateWidgets();
  }

  @Override
  public void setFont(final Font font) {
    super.setFont(font);
    updateWidgets();
  }

  /**
   * Set the header background color.
   * @param headerBackground the header background color.
   */
  public void setHeaderBackground(final Color headerBackground) {
    this.headerBackground = headerBackground;
    updateMonthHeader();
  }

  /**
   * Set the header foreground color.
   * @param headerForeground the header foreground color.
   */
  public void setHeaderForeground(final Color headerForeground) {
    this.headerForeground = headerForeground;
    updateMonthHeader();
  }

  /**
   * Makes the displayed month follow the selection when a day cell is selected.
   * @param monthAutoUpdated If true, the displayed month is updated when a day cell is selected.
   */
  public void setMonthAutoUpdated(final boolean monthAutoUpdated) {
    this.monthAutoUpdated = monthAutoUpdated;
  }

  /**
   * Set the non-month background color.
   * @param nonMonthBackground the non-month background color.
   */
  public void setNonMonthBackground(final Color nonMonthBackground) {
    this.nonMonthBackground = nonMonthBackground;
    updateMonthDates();
  }

  /**
   * Set the non-month foreground color.
   * @param nonMonthForeground the ont-month foreground color.
   */
  public void setNonMonthForeground(final Color nonMonthForeground) {
    this.nonMonthForeground = nonMonthForeground;
    updateMonthDates();
  }

  /**
   * @param date the selectedDate to set.
   */
  public void setSelectedDate(final Date date) {
    this.setSelectedDate(date, true);
  }

  /**
   * @param date The selectedDate to set.
   * @param update If true, this widget is updated when this is called.
   */
  public void setSelectedDate(final Date date, final boolean update) {
    if (date == null) {
      throw new NullPointerException("date cannot be null");
    }
    // Setting an equal Date does nothing: no redraw, no highlight change and no listener call.
    // Date.equals compares milliseconds, so the same day at another time still counts as a change.
    if ((this.selectedDate == null) || !this.selectedDate.equals(date)) {
      Date oldSelectedDate = this.selectedDate;
      // The old highlight is cleared before selectedDate changes and before updateForNewDate may
      // move the range. Its cell index is only right against the range it was drawn in.
      if (this.selectedDate != null) {
        select(this.selectedDate, false);
      }
      this.selectedDate = date;
      // With update false the range and header stay as they are, and the new date is highlighted
      // within the current grid.
      if (update) {
        updateForNewDate(oldSelectedDate, selectedDate);
      }
      // The highlight is applied last, after any range shift, so it lands on the new date's cell
      // in the new layout.
      select(this.selectedDate, true);
    }
  }

  /**
   * Set the selected background color.
   * @param selectionBackground the selected background color.
   */
  public void setSelectionBackground(final Color selectionBackground) {
    this.selectionBackground = selectionBackground;
    updateMonthDates();
  }

  /**
   * If selectionDisplayed is true, then changes to the current selection are displayed immediately.
   * @param displaySelection state of displaying selection.
   */
  public void setSelectionDisplayed(final boolean displaySelection) {
    // The cells are only repainted when the flag actually changes.
    if (selectionDisplayed != displaySelection) {
      this.selectionDisplayed = displaySelection;
      updateMonthDates();
    }
  }

  /**
   * Set the selected foreground color.
   * @param selectionForeground the selected foreground color.
   */
  public void setSelectionForeground(final Color selectionForeground) {
    this.selectionForeground = selectionForeground;
    updateMonthDates();
  }

  /**
   * The are different ways a {@link DateChooser} can be set up. {@link DateChooser#DAY} allows selection of a specific
   * day. {@link DateChooser#WEEK} allows selection of a 7-day period.
   * @param selectionMode the {@link DateChooser} selection mode.
   */
  public void setSelectionMode(final int selectionMode) {
    if ((selectionMode != DAY) && (selectionMode != WEEK)) {
      throw new IllegalArgumentException("selectionMode must be DAY or WEEK");
    }
    this.selectionMode = selectionMode;
  }

  /**
   * A single letter day label, displays dates as a single character (ex. Monday is displayed as M).
   * @param singleLetterDayLabels If true, dates shown in the labels will be only one character.
   */
  public void setSingleLetterDayLabels(final boolean singleLetterDayLabels) {
    this.singleLetterDayLabels = singleLetterDayLabels;
    updateDayLabels();
  }

  /**
   * The hour of the day when the active period begins.
   * @param startHour The hour of the day when the active period begins.
   */
  public void setStartHour(final int startHour) {
    // The range's start and end hours are kept equal to the widget's start hour. The refresh that
    // follows re-dates every cell.
    this.startHour = startHour;
    this.dateRange.setStartHour(startHour);
    this.dateRange.setEndHour(startHour);
    updateMonthDates();
  }

  /**
   * Set the unselected background color.
   * @param unselectedBackground the unselected background color.
   */
  public void setUnselectedBackground(final Color unselectedBackground) {
    this.unselectedBackground = unselectedBackground;
    updateMonthDates();
  }

  /**
   * Set the unselected foreground color.
   * @param unselectedForeground the unselected foreground color.
   */
  public void setUnselectedForeground(final Color unselectedForeground) {
    this.unselectedForeground = unselectedForeground;
    updateMonthDates();
  }

  /**
   * Updates the labels in the first row of the grid that display the weekdays.
   */
  protected void updateDayLabels() {
    // Set up formatter.
    DateFormat format = DateFormat.getDateInstance();
    boolean enabled = isEnabled();
    // If the platform returns a non-SimpleDateFormat, the labels keep their previous text and
    // colors.
    if (format instanceof SimpleDateFormat) {
      SimpleDateFormat simpleFormat = (SimpleDateFormat) format;

      // Get displayed days and set up format.
      simpleFormat.applyPattern(getDayFormatPattern());
      Calendar calendar = calculator.getCalendar();
      // The labels cover seven consecutive days starting from the selected date's week start.
      calendar.setTime(calculator.retreatToStartOfWeek(getSelectedDate(), true));

      // Update the display.
      for (int i = 0; i < dayLabels.length; i++) {
        // Get the label text
        String date = simpleFormat.format(calendar.getTime());

        // Truncate the label text to one character.
        if (isSingleLetterDayLabels()) {
          // When single-letter labels are on, the pattern must format to at least one character.
          // An empty result makes substring throw.
          date = date.substring(0, 1);
        }

        // Update the widget's appearance. (Include spacing).
        dayLabels[i].setBackground(this.dayLabelBackground);
        dayLabels[i].setForeground(enabled ? this.dayLabelForeground : this.disabledForeground);
        dayLabels[i].setFont(getFont());
        // The added spaces widen each label beyond the width of its text.
        dayLabels[i].setText("  " + date + "  ");

        // Move to the next day.
        calendar.add(Calendar.DATE, 1);
      }
    }
  }

  /**
   * Returns a date with its time set to the start hour, moved back a day if it lies before the start hour.
   * @param date the date to adjust.
   * @return the adjusted date, or null if the date is null.
   */
  private Date adjustDateForStartHour(final Date date) {
    // A null date is returned unchanged. updateForNewDate relies on this for the first selection,
    // when the old date is null.
    if (date == null) {
      return date;
    }

    Calendar calendar = calculator.getCalendar();
    // Times before the start hour belong to the previous day's period. With startHour 6, 03:00 on
    // the 10th becomes 06:00 on the 9th, and 14:00 on the 10th becomes 06:00 on the 10th.
    calendar.setTime(calculator.floor(date, TimeInterval.Hour));
    if (calendar.get(Calendar.HOUR_OF_DAY) < this.startHour) {
      calendar.add(Calendar.DATE, -1);
    }
    calendar.set(Calendar.HOUR_OF_DAY, this.startHour);
    return calendar.getTime();
  }

  /**
   * Updates the widget to reflect changes in the selected date.
   */
  protected void updateForNewDate(final Date oldDate, final Date newDate) {
    // Get display text (MM/yyyy).
    Calendar calendar = calculator.getCalendar();
    Date adjustedOld = adjustDateForStartHour(oldDate);
    Date adjustedNew = adjustDateForStartHour(newDate);
    int oldMonth = 0;
    int oldYear = 0;
    int newMonth = 0;
    int newYear = 0;
    if (oldDate != null) {
      calendar.setTime(adjustedOld);
      oldMonth = calendar.get(Calendar.MONTH);
      oldYear = calendar.get(Calendar.YEAR);
    }
    if (newDate != null) {
      calendar.setTime(adjustedNew);
      newMonth = calendar.get(Calendar.MONTH);
      newYear = calendar.get(Calendar.YEAR);
    }

    // Update the month and year label with the display text.
    if (this.monthLabel != null) {
      if (this.monthFormat != null) {
        // The label comes from the start-hour-adjusted date. With startHour 6, 02:00 on the first
        // of a month shows the previous month.
        this.monthLabel.setText(this.monthFormat.format(adjustedNew));
      } else {
        this.monthLabel.setText(Integer.toString(newMonth));
      }
    }
    if (this.yearLabel != null) {
      // The calendar still holds the adjusted new date here, because setSelectedDate never passes
      // a null new date.
      this.yearLabel.setText(Integer.toString(calendar.get(Calendar.YEAR)));
    }

    // Update the day labels.
    if (oldDate == null) {
      // The weekday labels are built only on the first selection. Later changes reach them through
      // updateWidgets or the label setters.
      updateDayLabels();
    }

    // Update everything if the month changes.
    if ((oldDate == null) || (oldMonth != newMonth) || (oldYear != newYear)) {
      this.dateRange.adjustRange(newDate);
      updateMonthDates();
      updateMonthPopupMenu();
      updateYearPopupMenu();
    }
  }

  /**
   * Updates the date widgets.
   */
  protected void updateMonthDates() {
    Date date = getSelectedDate();
    if (date != null) {
      boolean enabled = isEnabled();
      // A clone is needed because selectCell inside the loop calls setTime on the shared
      // calculator calendar. Walking the shared one would make each cell take its date from the
      // selected date instead of the next day in the range.
      Calendar current = (Calendar) calculator.getCalendar().clone();
      current.setTime(getSelectedDate());
      int currentMonth = current.get(Calendar.MONTH);
      current.setTime(dateRange.getStartDate());

      // Update each date cell.
      for (int i = 0; i < dayCells.length; i++) {
        // Get the date cell.
        DayCell dayCell = dayCells[i];
        dayCell.setDate(current.getTime());
        int dateMonth = current.get(Calendar.MONTH);
        dayCell.setFont(getFont());

        // Set the colors.
        selectCell(dayCell, false);
        // These colors are set even when selection display is off, since selectCell then changes
        // nothing. The selected date is re-highlighted by select once the loop ends.
        if (dateMonth == currentMonth) {
          dayCell.setBackground(unselectedBackground);
          dayCell.setForeground(enabled ? unselectedForeground : disabledForeground);
        } else {
          dayCell.setBackground(nonMonthBackground);
          dayCell.setForeground(enabled ? nonMonthForeground : disabledForeground);
        }

        // Increment the calendar for the next dates.
        current.add(Calendar.DATE, 1);
      }

      // Select the current date.
      select(date, true);
    }
  }

  /**
   * Updates the header with the current month and year.
   */
  protected void updateMonthHeader() {
    if (headerGroup != null) {
      boolean enabled = isEnabled();

      // Update the background of the headers.
      headerGroup.setBackground(headerBackground);
      if (leftHeaderGroup != null) {
        leftHeaderGroup.setBackground(headerBackground);
      }
      if (rightHeaderGroup != null) {
        rightHeaderGroup.setBackground(headerBackground);
      }

      // Month label.
      if (monthLabel != null) {
        monthLabel.setFont(getFont());
        monthLabel.setBackground(headerBackground);
        monthLabel.setForeground(enabled ? headerForeground : disabledForeground);
      }

      // Year label.
      if (yearLabel != null) {
        yearLabel.setFont(getFont());
        yearLabel.setBackground(headerBackground);
        yearLabel.setForeground(enabled ? headerForeground : disabledForeground);
      }

      // Arrows.
      if (leftArrowButton != null) {
        leftArrowButton.setEnabled(enabled);
      }
      if (rightArrowButton != null) {
        rightArrowButton.setEnabled(enabled);
      }
    }
  }

  /**
   * Updates the values shown in a month popup menu.
   */
  protected void updateMonthPopupMenu() {
    // Without a header or popup menus there is no menu to update.
    if (monthLabel != null) {
      Menu menu = this.monthLabel.getMenu();
      if (menu != null) {
        updatePopupMenu(menu, Calendar.MONTH, "MMMM");
      }
    }
  }

  /**
   * Updates the values shown in a popup menu.
   * @param menu a Menu.
   * @param field the Calendar field to use.
   * @param format the format to use to display items.
   */
  protected void updatePopupMenu(final Menu menu, final int field, final String format) {
    // Get the calendar and back up to first popup date.
    final int items = menu.getItemCount();
    Calendar calendar = calculator.getCalendar();
    calendar.setTime(selectedDate);
    // The list is centred on the selected date. With 13 items, items / 2 is 6, so the items run
    // from six fields before the selection to six after, and index 6 is the selection itself.
    calendar.add(field, -(items / 2));
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    if (dateFormat instanceof SimpleDateFormat) {
      ((SimpleDateFormat) dateFormat).applyPattern(format);
    }

    // Update menu items.
    for (int i = 0; i < items; i++) {
      // Get the item.
      MenuItem item = menu.getItem(i);

      // Set the date value in the menu.
      Date current = calendar.getTime();
      // The text and the checked middle item are set here. The Date is stored on the item because
      // popupMenuItemSelected reads it back with getData.
      item.setText(dateFormat.format(current));

      // Adjust selection. Selection is always on a specific item.
      item.setSelection(i == (items / 2));

      // Store the date in the item.
      item.setData(current);

      // Move to the next items.
      calendar.setTime(selectedDate);
      // Each item is recomputed from the selected date rather than stepped from the previous item.
      // Calendar.add clamps the day of month, so stepping would carry a clamped day forward. From
      // day 31, passing a 30-day month would leave every later item on day 30.
      calendar.add(field, i + 1 - (items / 2));
    }
  }

  /**
   * Updates all widgets.
   */
  protected void updateWidgets() {
    // Every part of the widget is refreshed from the current selection, fonts, colors and enabled
    // state.
    updateMonthHeader();
    updateDayLabels();
    updateMonthDates();
    updateMonthPopupMenu();
    updateYearPopupMenu();
  }

  /**
   * Updates the values shown in a year popup menu.
   */
  protected void updateYearPopupMenu() {
    if (yearLabel != null) {
      Menu menu = this.yearLabel.getMenu();
      if (menu != null) {
        updatePopupMenu(menu, Calendar.YEAR, "yyyy");
      }
    }
  }
}
