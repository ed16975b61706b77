package cc.priretro.swt.widgets;

import cc.priretro.swt.util.KeyFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * A group of &lt;code&gt;StyleText&lt;/code&gt; fields.
 */

public class TextFieldGroup extends Composite {

  private Listener buttonListener, eventListener;
  private Cursor ibeamCursor;
  private KeyFilter keyFilter;
  /**
   * Created lazily, so it stays null until a per-field filter is set or getKeyFilters() is called.
   */
  private Map keyFilters;
  private StyledText selectedField;
  private List textFields;
  private VerifyKeyListener verifyKeyListener;

  /**
   * Construct a new TextFieldGroup.
   *
   * @param parent
   * @param style
   */

  public TextFieldGroup(Composite parent, int style) {
    super(parent, style);
    setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
    this.keyFilter = new KeyFilter();
    this.textFields = new ArrayList();
    // layout
    GridLayout layout = new GridLayout(1000, false);
    // The grid above has 1000 columns, so every field, separator and button pair added to the
    // group lands on a single row.
    layout.marginWidth = 4;
    layout.marginHeight = 2;
    // Fields and separators touch with no gap, so the group reads as one entry box.
    layout.horizontalSpacing = 0;
    setLayout(layout);
    // ibeam cursor
    ibeamCursor = new Cursor(parent.getDisplay(), SWT.CURSOR_IBEAM);
    // listeners
    createListeners();
    // The cursor is an OS resource owned by the group and shared by every separator label, so it
    // is freed only when the group itself goes away.
    addDisposeListener(new DisposeListener() {
      @Override
      public void widgetDisposed(DisposeEvent event) {
        if (ibeamCursor != null) {
          ibeamCursor.dispose();
        }
      }
    });
  }

  /**
   * Add a pair of buttons to the field.
   *
   * @param style Either SWT.VERTICAL or SWT.HORIZONTAL, depending on which direction the buttons should be rendered.
   * @return The 2 buttons.
   */

  public Button[] addButtonsField(int style) {

    if ((style != SWT.VERTICAL) && (style != SWT.HORIZONTAL)) {
      throw new IllegalArgumentException("style must be either SWT.VERTICAL or SWT.HORIZONTAL");
    }
    // Index 0 is the up or left arrow and index 1 is the down or right arrow.
    Button[] buttons = new Button[2];
    // composite
    Composite composite = new Composite(this, SWT.NONE);
    // layout
    RowLayout layout = new RowLayout(style);
    layout.marginTop = 0;
    layout.marginBottom = 0;
    layout.marginLeft = 0;
    layout.marginRight = 0;
    layout.spacing = 0;
    composite.setLayout(layout);
    // buttons
    buttons[0] = new Button(composite, SWT.ARROW |
      ((style == SWT.VERTICAL) ? SWT.UP : SWT.LEFT));
    buttons[1] = new Button(composite, SWT.ARROW |
      ((style == SWT.VERTICAL) ? SWT.DOWN : SWT.RIGHT));
    // listener
    buttons[0].addListener(SWT.FocusOut, buttonListener);
    // When either button loses focus, the selected field's selection collapses, just as it does
    // when a field loses focus.
    buttons[1].addListener(SWT.FocusOut, buttonListener);
    // top and bottom margin
    GridLayout parentLayout = (GridLayout) getLayout();
    // The button pair fills the row's height, so the top and bottom margin is dropped.
    parentLayout.marginHeight = 0;
    // The side margins are dropped only when the buttons come before any text field.
    if (textFields.size() == 0) {
      parentLayout.marginWidth = 0;
    }
    return (buttons);
  }

  /**
   * Add a separator field to the field.
   *
   * @param separator The field separator.
   * @return The label.
   */

  public Label addSeparatorField(String separator) {

    Label label = new Label(this, SWT.NONE);
    label.setText(separator);
    // The label uses the group's colours and I-beam cursor so it looks like part of the fields
    // around it.
    label.setForeground(getForeground());
    label.setBackground(getBackground());
    label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
    label.setCursor(ibeamCursor);
    return (label);
  }

  /**
   * Add a StyledText field.
   *
   * @param textLimit Text field limit.
   * @return The field.
   */

  public StyledText addTextField(int textLimit) {

    StyledText text = new StyledText(this, SWT.NONE);
    // List order matters: arrow-key navigation treats the first and last entries as the ends of
    // the group.
    textFields.add(text);
    text.setTextLimit(textLimit);
    text.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
    text.addListener(SWT.FocusIn, eventListener);
    text.addListener(SWT.FocusOut, eventListener);
    text.addListener(SWT.MouseDown, eventListener);
    text.addListener(SWT.Traverse, eventListener);
    text.addVerifyKeyListener(verifyKeyListener);
    // The newest field becomes the selected one, but its text is not selected.
    this.selectedField = text;
    return (text);
  }

  /**
   * Create various listeners.
   */

  private void createListeners() {

    // Each listener is built once and shared by every field, which is why these checks keep a
    // single instance.
    if (buttonListener == null) {
      buttonListener = new Listener() {
        @Override
        public void handleEvent(Event event) {
          switch (event.type) {
            case SWT.FocusOut:
              TextFieldGroup.this.getSelectedField().setSelection(0);
              break;
          }
        }
      };
    }
    if (eventListener == null) {
      eventListener = new Listener() {
        @Override
        public void handleEvent(Event event) {
          switch (event.type) {
            case SWT.FocusIn:
            case SWT.MouseDown:
              // The cast holds because this listener is only added to StyledText fields in
              // addTextField.
              TextFieldGroup.this.setSelectedField((StyledText) event.widget);
              break;
            case SWT.FocusOut:
              TextFieldGroup.this.getSelectedField().setSelection(0);
              break;
            case SWT.Traverse:
              // Only tab, return and escape traversals are passed on to the group's own Traverse
              // listeners, with doit forced to true. Other traversals stay local to the field.
              if ((event.detail == SWT.TRAVERSE_TAB_NEXT) ||
                (event.detail == SWT.TRAVERSE_TAB_PREVIOUS) ||
                (event.detail == SWT.TRAVERSE_RETURN) ||
                (event.detail == SWT.TRAVERSE_ESCAPE)) {
                event.doit = true;
                TextFieldGroup.this.notifyListeners(SWT.Traverse, event);
              }
              break;
          }
        }
      };
    }
    if (verifyKeyListener == null) {
      verifyKeyListener = new VerifyKeyListener() {
        @Override
        public void verifyKey(VerifyEvent event) {
          StyledText widget = (StyledText) event.widget;
          // A colon jumps to the next field and is not inserted.
          if (event.character == ':') {
            widget.traverse(SWT.TRAVERSE_TAB_NEXT);
            event.doit = false;
          } else if ((event.keyCode == SWT.ARROW_LEFT) && (widget != textFields.get(0))) {
            widget.traverse(SWT.TRAVERSE_TAB_PREVIOUS);
            event.doit = false;
          } else if ((event.keyCode == SWT.ARROW_RIGHT) && (widget != textFields.get(textFields.size() - 1))) {
            widget.traverse(SWT.TRAVERSE_TAB_NEXT);
            event.doit = false;
          } else {
            // A per-field filter overrides the group default. A rejected key is dropped and beeps.
            KeyFilter filter = getKeyFilter(widget);
            if (filter == null) {
              filter = keyFilter;
            }
            event.doit = filter.allow(event);
            if (event.doit == false) {
              widget.getDisplay().beep();
            }
          }
        }
      };
    }
  }

  /**
   * Get the key filter that will be applied by default to all text fields in the group.
   *
   * @return The key filter.
   */

  public KeyFilter getKeyFilter() {
    return (keyFilter);
  }

  /**
   * Get the key filter that will be applied to a specific text field. Key filters are keyed by instance.
   *
   * @param field A text field.
   * @return The key filter, or null if none.
   */

  public KeyFilter getKeyFilter(StyledText field) {

    KeyFilter filter = null;
    // Reads do not create the map.
    if (keyFilters != null) {
      filter = (KeyFilter) getKeyFilters().get(field);
    }
    return (filter);
  }

  /**
   * Get the key filters.
   *
   * @return The key filters.
   */

  protected Map getKeyFilters() {
    if (keyFilters == null) {
      keyFilters = new HashMap();
    }
    return (keyFilters);
  }

  /**
   * Set the key filter that will be applied by default to all text fields in the group.
   *
   * @param keyFilter The key filter.
   */

  public void setKeyFilter(KeyFilter keyFilter) {
    this.keyFilter = keyFilter;
  }

  /**
   * Set the key filter that will be applied to a specific text field. Key filters are keyed by instance.
   *
   * @param field     A text field.
   * @param keyFilter The key filter.
   */

  public void setKeyFilter(StyledText field, KeyFilter keyFilter) {
    // Putting null makes the field fall back to the group default, because getKeyFilter then
    // returns null.
    getKeyFilters().put(field, keyFilter);
  }

  /**
   * Get the selected text field, which is the text field that triggered the most recent FocusIn or MouseDown event.
   *
   * @return The selected text field.
   */

  public StyledText getSelectedField() {
    return (this.selectedField);
  }

  /**
   * Set the selected text field and select its text.
   *
   * @param selectedField The selected text field.
   */

  public void setSelectedField(StyledText selectedField) {
    setSelectedField(selectedField, true);
  }

  /**
   * Set the selected text field.
   *
   * @param selectedField The selected text field, if it is going to be selected.
   * @param selectText    If true, then select the text of the selected text field, and deselect the text of all other
   *                      fields.
   */

  public void setSelectedField(StyledText selectedField, boolean selectText) {

    // Every other field has its selection collapsed to offset 0. When selectText is false, the
    // selected field is cleared as well.
    this.selectedField = selectedField;
    for (Iterator iterator = textFields.iterator(); iterator.hasNext(); ) {
      StyledText field = (StyledText) iterator.next();
      if (selectText && (field == selectedField)) {
        field.selectAll();
      } else {
        field.setSelection(0);
      }
    }
  }
}
