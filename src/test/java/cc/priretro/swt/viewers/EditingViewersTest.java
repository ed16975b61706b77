/*
 * Tests in-place editing in TreeViewer and TableTreeViewer through IEditingViewer: a second click
 * on the selected item, or editSelectedItem, opens a text field over the item; Return accepts the
 * new text and Escape drops it. Edit listeners hear began and then accepted or canceled. show
 * gives a viewer a flat two-item input and a listener that logs into events, opens and flushes the
 * shell, and only then selects "pear". Clicks and traversals are sent to the widgets as synthetic
 * SWT events.
 */
package cc.priretro.swt.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.priretro.swt.SWTTestSupport;
import cc.priretro.swt.events.EditEvent;
import cc.priretro.swt.events.EditListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

public class EditingViewersTest {

    private final Shell shell = new Shell(SWTTestSupport.display());
    /**
     * Log shared with the listener added in show; each test compares it with the expected
     * sequence.
     */
    private final List events = new ArrayList();

    @After
    public void closeShell() {
        shell.dispose();
    }

    /**
     * A content provider usable by both viewers that shows the input array as a flat list: no
     * element has children or a parent.
     */
    static class Rows extends ArrayContentProvider implements ITreeContentProvider {
        public Object[] getChildren(Object parent) {
            return new Object[0];
        }

        public Object getParent(Object element) {
            return null;
        }

        public boolean hasChildren(Object element) {
            return false;
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    private void show(StructuredViewer viewer, IEditingViewer editing) {
        viewer.setContentProvider(new Rows());
        viewer.setLabelProvider(new LabelProvider());
        viewer.setInput(new String[] { "apple", "pear" });
        editing.addEditListener(new EditListener() {
            public void editingBegan(EditEvent e) {
                events.add("began");
            }

            public void editingAccepted(EditEvent e) {
                events.add("accepted");
            }

            public void editingCanceled(EditEvent e) {
                events.add("canceled");
            }
        });
        shell.setLayout(new FillLayout());
        shell.setSize(300, 200);
        shell.open();
        // Pending display events are processed after opening and before the selection is set.
        SWTTestSupport.flush();
        viewer.setSelection(new StructuredSelection("pear"));
    }

    /** The in-place editor's text field, or null when none is open. */
    private Text editor(Composite tree) {
        return (Text) SWTTestSupport.find(tree, Text.class);
    }

    /** A click of the left button. */
    private static Event left() {
        Event event = new Event();
        event.button = 1;
        return event;
    }

    private static void traverse(Text text, int detail) {
        Event event = new Event();
        event.detail = detail;
        SWTTestSupport.send(text, SWT.Traverse, event);
    }

    @Test
    public void aSecondClickOnTheSelectedItemEditsItAndEnterAccepts() {
        TreeViewer viewer = new TreeViewer(shell, SWT.SINGLE);
        show(viewer, viewer);
        Control clicked = viewer.getTree();
        // The first MouseUp on the already selected item does not start editing; only the second
        // one does.
        SWTTestSupport.send(clicked, SWT.MouseUp, left());
        assertFalse(viewer.isEditing());
        SWTTestSupport.send(clicked, SWT.MouseUp, left());
        assertTrue(viewer.isEditing());

        // The in-place Text is a child of the tree and is found by its type.
        Text text = editor(viewer.getTree());
        assertEquals("pear", text.getText());
        text.setText("plum");
        traverse(text, SWT.TRAVERSE_RETURN);
        assertFalse(viewer.isEditing());
        // Return writes the edited text into item 1, which showed "pear".
        assertEquals("plum", viewer.getTree().getItem(1).getText());
        assertEquals(List.of("began", "accepted"), events);
    }

    @Test
    public void aTableTreeEditIsCancelledByEscape() {
        TableTreeViewer viewer = new TableTreeViewer(shell, SWT.SINGLE);
        show(viewer, viewer);
        Control clicked = viewer.getTableTree().getTable();
        SWTTestSupport.send(clicked, SWT.MouseUp, left());
        SWTTestSupport.send(clicked, SWT.MouseUp, left());
        assertTrue(viewer.isEditing());

        Text text = editor(viewer.getTableTree());
        text.setText("plum");
        traverse(text, SWT.TRAVERSE_ESCAPE);
        assertFalse(viewer.isEditing());
        // After Escape no Text is left in the table tree and the item keeps its old label.
        assertNull(editor(viewer.getTableTree()));
        assertEquals("pear", viewer.findTableTreeItem("pear").getText());
        assertEquals(List.of("began", "canceled"), events);

        // editSelectedItem opens the editor without any clicks; the item is still found by its
        // element "pear" after its label becomes "fig".
        viewer.editSelectedItem();
        editor(viewer.getTableTree()).setText("fig");
        traverse(editor(viewer.getTableTree()), SWT.TRAVERSE_RETURN);
        assertEquals("fig", viewer.findTableTreeItem("pear").getText());
    }

    @Test
    public void viewersWithoutEditListenersStillEdit() {
        TreeViewer tree = new TreeViewer(shell, SWT.SINGLE);
        TableTreeViewer tableTree = new TableTreeViewer(shell, SWT.SINGLE);
        IEditingViewer[] viewers = { tree, tableTree };
        Composite[] controls = { tree.getTree(), tableTree.getTableTree() };
        // The same steps run for both viewers without any edit listener and without opening the
        // shell, so editing must work with no listeners added.
        for (int i = 0; i < viewers.length; i++) {
            StructuredViewer viewer = (StructuredViewer) viewers[i];
            viewer.setContentProvider(new Rows());
            viewer.setLabelProvider(new LabelProvider());
            viewer.setInput(new String[] { "apple" });
            viewer.setSelection(new StructuredSelection("apple"));
            viewers[i].editSelectedItem();
            assertTrue(viewers[i].isEditing());
            traverse(editor(controls[i]), SWT.TRAVERSE_RETURN);
            assertFalse(viewers[i].isEditing());
        }
    }
}
