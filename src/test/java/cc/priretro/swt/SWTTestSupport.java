package cc.priretro.swt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * What the SWT tests share: the display, running its pending events, finding a button by its text and clicking it.
 */
public class SWTTestSupport {

    public static Display display() {
        return Display.getDefault();
    }

    /** Runs the events that are waiting. */
    public static void flush() {
        // readAndDispatch returns false once nothing is waiting, so this never sleeps.
        while (display().readAndDispatch()) {
        }
    }

    /** The first button below <b>parent</b> whose text is <b>text</b>, or null. */
    public static Button button(Composite parent, String text) {
        for (Iterator i = all(parent, Button.class).iterator(); i.hasNext();) {
            Button button = (Button) i.next();
            if (text.equals(button.getText()))
                return button;
        }
        return null;
    }

    /** The first control below <b>parent</b> of class <b>type</b>, depth first, or null. */
    public static Control find(Composite parent, Class type) {
        List found = all(parent, type);
        return found.isEmpty() ? null : (Control) found.get(0);
    }

    /** The controls below <b>parent</b> of class <b>type</b>, depth first. */
    public static List all(Composite parent, Class type) {
        List found = new ArrayList();
        Control[] children = parent.getChildren();
        // The parent itself is never matched; a composite comes before its own children.
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Composite)
                found.addAll(all((Composite) children[i], type));
        }
        return found;
    }

    /** Sends <b>widget</b> the event of type <b>type</b> that a user's action makes. */
    public static Event send(Widget widget, int type, Event event) {
        // Listeners run at once on this thread; no native action of the widget takes place.
        widget.notifyListeners(type, event);
        return event;
    }

    public static void click(Widget widget) {
        // An empty event, so listeners reading its fields see zeros and nulls.
        send(widget, SWT.Selection, new Event());
    }

    /**
     * Opens <b>window</b>, blocking as a program does, and runs <b>actions</b> once it is open; a failure of the
     * actions closes the window and is thrown again.
     * @return what open() returned
     */
    public static int openAndRun(final Window window, final Runnable actions) {
        // An array lets the queued runnable hand its failure back out.
        final Throwable[] failure = new Throwable[1];
        window.setBlockOnOpen(true);
        // Queued before open, so it runs inside the blocking event loop once the window is up.
        display().asyncExec(new Runnable() {
            public void run() {
                try {
                    actions.run();
                } catch (Throwable t) {
                    failure[0] = t;
                    window.close();
                }
            }
        });
        int result = window.open();
        // Errors, assertion failures among them, are thrown as they are; other throwables come
        // wrapped.
        if (failure[0] instanceof Error)
            throw (Error) failure[0];
        if (failure[0] != null)
            throw new RuntimeException(failure[0]);
        return result;
    }
}
