package cc.priretro.swt.windows;

import cc.priretro.swt.controller.Application;

import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.jface.window.WindowManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * An enhanced version ApplicationWindow. Improvements include:
 *
 * <ul><li>The ability to set the minimum shell size.</li>
 * <li>Saving and restoring of the shell size, location and state in the preferences of the application.</li></ul>
 *
 * @see org.eclipse.jface.window
 */

public class EnhancedApplicationWindow extends ApplicationWindow {

	/**
	 * Null means the shell size is not constrained.
	 */
	private Point f_minimumSize;
	private String f_name;

	/**
	 * Construct a new window.
	 *
	 * @param parent parent shell.
	 */

	public EnhancedApplicationWindow(Shell parent) {
		this(parent, null);
	}

	/**
	 * Construct a new window.
	 *
	 * @param parent parent shell.
	 * @param windowManager manager to add the window to, if any.
	 */

	public EnhancedApplicationWindow(Shell parent, WindowManager windowManager) {

		super(parent);
		if (windowManager != null) {
			windowManager.add(this);
		}
	}

	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		final Listener saveListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				saveState();
			}
		};
		// Maximized shells are left alone, because their size comes from the system. Every resize
		// is then saved.
		shell.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (!getShell().getMaximized())
					constrainShellSize();
				saveState();
			}
		});
		// Every move and every minimize or restore writes the preferences.
		shell.addListener(SWT.Move, saveListener);
		shell.addListener(SWT.Iconify, saveListener);
		shell.addListener(SWT.Deiconify, saveListener);
	}

	@Override
	protected void constrainShellSize() {

		super.constrainShellSize();

		// enforce minimum size

		Point minimumSize = getMinimumSize();
		if (minimumSize != null) {
			Shell shell = getShell();
			Point size = shell.getSize();
			// Each axis is raised only. For example, a minimum of (400, 300) and a size of (350,
			// 500) give (400, 500).
			Point newSize = new Point(Math.max(minimumSize.x, size.x), Math.max(minimumSize.y, size.y));
			// setSize fires another Resize event, which calls back into this method. Skipping
			// equal sizes ends that loop.
			if ((newSize.x != size.x) || (newSize.y != size.y)) {
				shell.setSize(newSize);
			}
		}
	}

	/**
	 * Get the minimum shell size, or null if the size should not be constrained.
	 *
	 * @return The minimum shell size.
	 */

	public Point getMinimumSize() {
		return (f_minimumSize);
	}

	/**
	 * Get the name of the window, used for saving/restoring position and size.
	 *
	 * @return The name.
	 */

	public String getName() {
		return (f_name);
	}

	@Override
	protected void initializeBounds() {

		// Stored state is used only when both size and location exist. Otherwise the default
		// bounds are computed and saved right away, so the next start finds them.
		if (restoreState(false) == false) {
			super.initializeBounds();
			saveState();
		}
	}

	/**
	 * Load and return the location from the preference store.
	 *
	 * @return The location, or null if none.
	 */

	protected Point loadLocation() {

		Application application = Application.getInstance();
		String name = getName();
		Point point = null;

		if (name != null) {
			String location = application.getPreference(name + "Location");
			if (location != null) {
				// A malformed stored value yields null, which restoreState treats as no stored
				// state.
				point = StringConverter.asPoint(location, null);
			}
		}
		return (point);
	}

	/**
	 * Load the maximized setting from the preference store.
	 *
	 * @return The maximized setting.
	 */

	protected boolean loadMaximized() {

		Application application = Application.getInstance();
		String maximized = application.getPreference(getName() + "Maximized");
		return ((maximized != null) && StringConverter.asBoolean(maximized, false));
	}

	/**
	 * Load the minimized setting from the preference store.
	 *
	 * @return The minimized setting.
	 */

	protected boolean loadMinimized() {

		Application application = Application.getInstance();
		String minimized = application.getPreference(getName() + "Minimized");
		return ((minimized != null) && StringConverter.asBoolean(minimized, false));
	}

	/**
	 * Load and return the size from the preference store.
	 *
	 * @return The size, or null if none.
	 */

	protected Point loadSize() {

		Application application = Application.getInstance();
		String name = getName();
		Point point = null;

		if (name != null) {
			String size = application.getPreference(name + "Size");
			if (size != null) {
				point = StringConverter.asPoint(size, null);
			}
		}
		return (point);
	}

	/**
	 * Restore shell state from the preference store.
	 *
	 * @param forceNormalState If true, ignore what is in the preference store about maximized/minimized, and put the
	 * 	     shell in the normal state (neither maximized nor minimized).
	 * @return True if the state was restored, false if no state was found in the preference store.
	 */

	protected boolean restoreState(boolean forceNormalState) {

		Point size = loadSize();
		Point location = loadLocation();

		if ((size != null) && (location != null)) {
			Shell shell = getShell();
			// Maximized wins over minimized. In either state, the stored size and location are not
			// applied.
			if (loadMaximized() && (forceNormalState == false)) {
				shell.setMaximized(true);
			} else if (loadMinimized() && (forceNormalState == false)) {
				shell.setMinimized(true);
			} else {
				shell.setSize(size);
				shell.setLocation(location);
			}
			return (true);
		}
		return (false);
	}

	/**
	 * Save the location to the preference store.
	 */

	protected void saveLocation() {

		String name = getName();
		if (name != null) {
			Application.getInstance().setPreference(name + "Location", StringConverter.asString(getShell().getLocation()));
		}
	}

	/**
	 * Save the maximized setting to the preference store.
	 */

	protected void saveMaximized() {

		String name = getName();
		if (name != null) {
			Application.getInstance().setPreference(name + "Maximized", StringConverter.asString(getShell().getMaximized()));
		}
	}

	/**
	 * Save the minimized setting to the preference store.
	 */

	protected void saveMinimized() {

		String name = getName();
		if (name != null) {
			Application.getInstance().setPreference(name + "Minimized", StringConverter.asString(getShell().getMinimized()));
		}
	}

	/**
	 * Save the size to the preference store.
	 */

	protected void saveSize() {

		String name = getName();
		if (name != null) {
			Application.getInstance().setPreference(name + "Size", StringConverter.asString(getShell().getSize()));
		}
	}

	/**
	 * Save shell state to the preference store.
	 */

	protected void saveState() {

		Shell shell = getShell();
		saveMaximized();
		saveMinimized();
		// Size and location are stored only in the normal state, so a restore returns the bounds
		// the shell had before it was maximized or minimized.
		if ((shell.getMaximized() == false) && (shell.getMinimized() == false)) {
			saveSize();
			saveLocation();
		}
	}

	/**
	 * Set the minimum shell size. If set to null (default), then the minimum size is not constrained.
	 *
	 * @param minimumSize The minimum shell size.
	 */

	public void setMinimumSize(Point minimumSize) {
		this.f_minimumSize = minimumSize;
	}

	/**
	 * Set the name of the window, used for saving/restoring position and size. If the name is never set, or the name
	 * is set to null, then the window state will not be saved/restored.
	 *
	 * @param name The name.
	 */

	public void setName(String name) {
		// The name is the preference key prefix. For example, "main" gives "mainSize",
		// "mainLocation", "mainMaximized" and "mainMinimized".
		this.f_name = name;
	}
}
