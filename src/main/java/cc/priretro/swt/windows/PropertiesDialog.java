package cc.priretro.swt.windows;

import cc.priretro.swt.widgets.PropertiesPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * A generic dialog for displaying properties pages.
 *
 * @see cc.priretro.swt.widgets.PropertiesPage
 */

public abstract class PropertiesDialog extends Dialog {

  /**
   * Both minimums are in dialog units and are converted to pixels from the dialog font.
   */
  private static final int MIN_DIALOG_HEIGHT = 250;
  private static final int MIN_DIALOG_WIDTH = 300;

  private List pages;
  private PreferenceStore propertyStore;
  private TabFolder tabFolder;

  /**
   * Construct a new PropertiesDialog.
   *
   * @param parent Parent shell.
   */

  public PropertiesDialog(Shell parent) {
    super(parent);
    this.pages = new ArrayList();
    // An in-memory store with no backing file, shared by every page.
    this.propertyStore = new PreferenceStore();
  }

  /**
   * Add a page to the dialog.
   *
   * @param page The page.
   */

  protected void addPage(PropertiesPage page) {

    // The tab folder exists only once createDialogArea has run, so pages must be added from
    // createPages.
    Composite pageContainer = new Composite(tabFolder, SWT.NONE);
    // layout
    GridLayout layout = new GridLayout();
    layout.marginWidth = 10;
    layout.marginHeight = 10;
    pageContainer.setLayout(layout);
    // page
    page.createControl(pageContainer);
    // The page control can be fetched only after createControl, and its GridData needs the
    // container's GridLayout.
    page.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
    // tab item
    TabItem item = new TabItem(tabFolder, SWT.NONE);
    item.setText(page.getTitle());
    item.setControl(pageContainer);
    // initialize
    page.setContainer(this);
    page.initialize();
    this.pages.add(page);
  }

  /**
   * Create the dialog area.
   *
   * @param parent Parent control.
   * @return The composite.
   */

  protected Control createDialogArea(Composite parent) {

    Composite composite = (Composite) super.createDialogArea(parent);

    // notebook

    this.tabFolder = new TabFolder(composite, SWT.NONE);
    tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

    // pages

    createPages(tabFolder);
    // createPages must add at least one page, because the first one is activated here and get(0)
    // throws on an empty list.
    PropertiesPage firstPage = (PropertiesPage) pages.get(0);
    firstPage.activate();
    return (composite);
  }

  /**
   * Create pages for the dialog.
   *
   * @param tabFolder Tab folder that contains all of the pqges.
   */

  protected abstract void createPages(TabFolder tabFolder);

  /**
   * Get the initial size.
   *
   * @return The initial size.
   */

  protected Point getInitialSize() {

    Point minimumSize = getMinimumSize();
    Point initialSize = super.getInitialSize();
    // Each axis is raised to the minimum. For example, a default of (500, 200) against a larger
    // minimum height takes that minimum height and keeps the width of 500 unless the minimum width
    // is larger.
    return (new Point(Math.max(minimumSize.x, initialSize.x), Math.max(this.convertVerticalDLUsToPixels(MIN_DIALOG_HEIGHT), initialSize.y)));
  }

  /**
   * Get the minimum size of the dialog.
   *
   * @return The minimum size.
   */

  protected Point getMinimumSize() {

    int width = convertHorizontalDLUsToPixels(MIN_DIALOG_WIDTH);
    int height = convertVerticalDLUsToPixels(MIN_DIALOG_HEIGHT);
    return (new Point(width, height));
  }

  /**
   * Get the property store for the dialog. Each time the dialog is opened, this property store should be refreshed to
   * the state before the dialog was desplayed. Pages can retrieve preferences from this property store, and set
   * preferences when the pages are committed. When the pages are comitted, this dialog's parent should apply the
   * properties in the property store.
   *
   * @return The property store.
   */

  public IPreferenceStore getPropertyStore() {
    return (propertyStore);
  }

  /**
   * Notifies that the OK button of this dialog has been pressed.
   * <p>
   * This implementation calls <code>performOk</code> on all property pages in this dialog, so that changes in each
   * can be stored, and then closes the dialog normally.
   * </p>
   */

  protected void okPressed() {

    // Every page commits in the order it was added, and only then does the dialog close. Cancel
    // commits nothing.
    for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
      PropertiesPage page = (PropertiesPage) iterator.next();
      page.performOk();
    }
    super.okPressed();
  }
}
