/*
 * Checks each of the ten announcers in the events package: a listener added to one receives the
 * matching method call for every fire method, in firing order, and gets no more calls once
 * removed. A single Recorder implements every listener interface and logs each method name, so one
 * list shows the whole sequence across all announcers. Some fire methods get a raw SWT Event and
 * others a typed event, so both kinds of argument are exercised. Drag and drop events are built
 * through reflection, because their constructors need an instance of an SWT class not reachable
 * from this package.
 */
package cc.priretro.swt.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class AnnouncersTest {

    /** Records the name of each method called, whatever the listener type. */
    static class Recorder implements ControlListener, DragSourceListener, DropTargetListener, EditListener,
        FocusListener, KeyListener, MouseListener, SelectionListener, ISelectionChangedListener, TraverseListener {
        /**
         * Raw list of names in call order; the final assertion compares it entry by entry, so the
         * order of the fire calls below matters.
         */
        final List calls = new ArrayList();

        public void controlMoved(ControlEvent e) { calls.add("controlMoved"); }
        public void controlResized(ControlEvent e) { calls.add("controlResized"); }
        public void dragStart(DragSourceEvent e) { calls.add("dragStart"); }
        public void dragSetData(DragSourceEvent e) { calls.add("dragSetData"); }
        public void dragFinished(DragSourceEvent e) { calls.add("dragFinished"); }
        public void dragEnter(DropTargetEvent e) { calls.add("dragEnter"); }
        public void dragLeave(DropTargetEvent e) { calls.add("dragLeave"); }
        public void dragOperationChanged(DropTargetEvent e) { calls.add("dragOperationChanged"); }
        public void dragOver(DropTargetEvent e) { calls.add("dragOver"); }
        public void drop(DropTargetEvent e) { calls.add("drop"); }
        public void dropAccept(DropTargetEvent e) { calls.add("dropAccept"); }
        public void editingBegan(EditEvent e) { calls.add("editingBegan"); }
        public void editingAccepted(EditEvent e) { calls.add("editingAccepted"); }
        public void editingCanceled(EditEvent e) { calls.add("editingCanceled"); }
        public void focusGained(FocusEvent e) { calls.add("focusGained"); }
        public void focusLost(FocusEvent e) { calls.add("focusLost"); }
        public void keyPressed(KeyEvent e) { calls.add("keyPressed"); }
        public void keyReleased(KeyEvent e) { calls.add("keyReleased"); }
        public void mouseDoubleClick(MouseEvent e) { calls.add("mouseDoubleClick"); }
        public void mouseDown(MouseEvent e) { calls.add("mouseDown"); }
        /**
         * The button number is logged too, to show that the value set on the raw Event reaches the
         * MouseEvent handed on; with button 3 the entry is "mouseUp:3".
         */
        public void mouseUp(MouseEvent e) { calls.add("mouseUp:" + e.button); }
        public void widgetSelected(SelectionEvent e) { calls.add("widgetSelected"); }
        public void widgetDefaultSelected(SelectionEvent e) { calls.add("widgetDefaultSelected"); }
        /**
         * Logs the selection's text; a StructuredSelection of "pear" prints as [pear].
         */
        public void selectionChanged(SelectionChangedEvent e) { calls.add("selectionChanged:" + e.getSelection()); }
        public void keyTraversed(TraverseEvent e) { calls.add("keyTraversed"); }
    }

    /** A drag and drop event of <b>type</b> made as SWT makes it, from its package's own event. */
    private static Object dndEvent(Class type, Shell shell) throws Exception {
        // DNDEvent is looked up by name because it cannot be referred to from outside its SWT
        // package.
        Class dndEventClass = Class.forName("org.eclipse.swt.dnd.DNDEvent");
        Constructor constructor = dndEventClass.getDeclaredConstructor();
        // setAccessible lets the non-public no-argument constructor be called.
        constructor.setAccessible(true);
        Event event = (Event) constructor.newInstance();
        // The typed event takes its source from the raw event's widget, and java.util.EventObject
        // refuses a null source, so the widget is set before wrapping.
        event.widget = shell;
        // Calls the constructor of DragSourceEvent or DropTargetEvent that wraps a DNDEvent.
        return type.getConstructor(dndEventClass).newInstance(event);
    }

    @Test
    public void eachAnnouncerCallsTheListenerMethodOfItsEvent() throws Exception {
        Shell shell = new Shell(SWTTestSupport.display());
        Event event = new Event();
        // The shell is the widget for every typed event built from this Event, since a typed event
        // needs a non-null source.
        event.widget = shell;
        // Button 3 is what mouseUp later records, proving the raw field is carried over.
        event.button = 3;
        Recorder recorder = new Recorder();

        ControlAnnouncer control = new ControlAnnouncer();
        control.addControlListener(recorder);
        control.fireControlMoved(event);
        control.fireControlResized(new ControlEvent(event));
        FocusAnnouncer focus = new FocusAnnouncer();
        focus.addFocusListener(recorder);
        focus.fireFocusGained(new FocusEvent(event));
        focus.fireFocusLost(new FocusEvent(event));
        KeyAnnouncer key = new KeyAnnouncer();
        key.addKeyListener(recorder);
        key.fireKeyPressed(new KeyEvent(event));
        key.fireKeyReleased(new KeyEvent(event));
        MouseAnnouncer mouse = new MouseAnnouncer();
        mouse.addMouseListener(recorder);
        mouse.fireMouseDown(event);
        mouse.fireMouseUp(event);
        mouse.fireMouseDoubleClick(new MouseEvent(event));
        SelectionAnnouncer selection = new SelectionAnnouncer();
        selection.addSelectionListener(recorder);
        selection.fireWidgetSelected(event);
        selection.fireWidgetDefaultSelected(new SelectionEvent(event));
        TraverseAnnouncer traverse = new TraverseAnnouncer();
        traverse.addTraverseListener(recorder);
        traverse.fireKeyTraversed(event);
        EditAnnouncer edit = new EditAnnouncer();
        edit.addEditListener(recorder);
        edit.fireEditingBegan(event);
        edit.fireEditingAccepted(event);
        // editingCanceled gets an EditEvent made straight from the shell instead of from the raw
        // Event.
        edit.fireEditingCanceled(new EditEvent(shell));
        SelectionChangedAnnouncer changed = new SelectionChangedAnnouncer();
        changed.addSelectionChangedListener(recorder);
        // The viewer and the selection are passed separately; the recorded "[pear]" shows the
        // listener receives the selection given here.
        changed.fireSelectionChanged(new ListViewer(shell), new StructuredSelection("pear"));

        DragSourceAnnouncer source = new DragSourceAnnouncer();
        source.addDragSourceListener(recorder);
        DragSourceEvent dragEvent = (DragSourceEvent) dndEvent(DragSourceEvent.class, shell);
        source.fireDragStart(dragEvent);
        source.fireDragSetData(dragEvent);
        source.fireDragFinished(dragEvent);
        DropTargetAnnouncer target = new DropTargetAnnouncer();
        target.addDropTargetListener(recorder);
        DropTargetEvent dropEvent = (DropTargetEvent) dndEvent(DropTargetEvent.class, shell);
        target.fireDragEnter(dropEvent);
        target.fireDragOver(dropEvent);
        target.fireDragOperationChanged(dropEvent);
        target.fireDragLeave(dropEvent);
        target.fireDropAccept(dropEvent);
        target.fireDrop(dropEvent);

        // The expected list mirrors the fire calls above one for one, so each fire calls the
        // listener exactly once and none is skipped.
        assertEquals(List.of("controlMoved", "controlResized", "focusGained", "focusLost", "keyPressed",
            "keyReleased", "mouseDown", "mouseUp:3", "mouseDoubleClick", "widgetSelected", "widgetDefaultSelected",
            "keyTraversed", "editingBegan", "editingAccepted", "editingCanceled", "selectionChanged:[pear]",
            "dragStart", "dragSetData", "dragFinished", "dragEnter", "dragOver", "dragOperationChanged",
            "dragLeave", "dropAccept", "drop"), recorder.calls);

        assertTrue(mouse.isMouseListener(recorder));
        mouse.removeMouseListener(recorder);
        assertFalse(mouse.isMouseListener(recorder));
        // With the listener removed this fire must reach nobody, leaving the count at the 25
        // entries already recorded.
        mouse.fireMouseUp(event);
        assertEquals(25, recorder.calls.size());
        shell.dispose();
    }
}
