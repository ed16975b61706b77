package cc.priretro.swt.viewers;

import cc.priretro.swt.events.EditAnnouncer;
import cc.priretro.swt.events.EditEvent;
import cc.priretro.swt.events.EditListener;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.custom.TableTreeEditor;
import org.eclipse.swt.custom.TableTreeItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This viewer can behave like a EditableTableTree by editing any of its items (fires by left click on the
 * selected element). It keeps all interested parts informed about the editing state throught
 * EditEvent events.
 */
public class TableTreeViewer extends org.eclipse.jface.viewers.TableTreeViewer
                        implements IEditingViewer {
    private EditAnnouncer editAnnouncer;
    private boolean editing = false;
    private boolean editingEnabled = false;
    /**
     * The single item selected at the previous mouse release. It is null again after focus loss,
     * expand or collapse.
     */
    private TableTreeItem lastItemSelected;
    
    /**                    
     * See superclass description.
     * @see org.eclipse.jface.viewers.TableTreeViewer(Composite)
     */
    public TableTreeViewer(Composite parent) {
        super(parent);
        initialize();
    }
    
    /**                    
     * See superclass description.
     * @see org.eclipse.jface.viewers.TableTreeViewer(Composite, int)
     */
    public TableTreeViewer(Composite parent, int style) {
        super(parent, style);
        initialize();
    }
    
    /**                    
     * See superclass description.
     * @see org.eclipse.jface.viewers.TableTreeViewer(TableTree)
     */
    public TableTreeViewer(TableTree tree) {
        super(tree);
        initialize();
    }

    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#addEditListener
     */    
    public void addEditListener(EditListener listener) {
		// Adding any listener turns editing on. Removing listeners never turns it off.
		getEditAnnouncer().addEditListener(listener);
		setEditingEnabled(true);
    }

    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#editItem
     */
    public void editItem(Item i) {    	  
        // A null item passes the cast and is rejected just below. An item of any other type throws
        // ClassCastException here.
        final TableTreeItem item = (TableTreeItem)i;
                
        if (item == null) throw new NullPointerException("item is null");
                        
        final TableTree tree = getTableTree(); 
        
    	Color black = tree.getDisplay().getSystemColor(SWT.COLOR_BLACK);
        final TableTreeEditor editor = new TableTreeEditor(tree);
        // The black composite shows around the text as a border, because the resize listener
        // insets the text by one pixel.
        final Composite composite = new Composite(tree, SWT.NONE);
        composite.setBackground(black);
        final Text text = new Text(composite, SWT.NONE);        
        composite.addListener(SWT.Resize, new Listener() {
            public void handleEvent(Event e) {
                Rectangle rect = composite.getClientArea();
                // For example, a 100x20 client area gives text bounds 1,1,98,18.
                text.setBounds(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
            }
        });
        Listener textListener = new Listener() {
            public void handleEvent(final Event e) {
                switch (e.type) {
                    case SWT.FocusOut:
						// Losing focus commits the edit just as Return does. The flag is cleared
						// before listeners are told, so they see isEditing false.
						setEditing(false);                    	                            
                        item.setText(text.getText());                        
                                                
                        EditEvent ev = new EditEvent(e);
						ev.widget = item;
						getEditAnnouncer().fireEditingAccepted(ev);                                                
						// The editor widgets are disposed only after listeners run, so a listener
						// can still read the item and event.
						composite.dispose();						
						editor.dispose();
                        break;
                    case SWT.Verify:
                        // Verify arrives before the change is applied, so the resulting text is
                        // rebuilt by replacing start..end of the current text with the incoming
                        // text.
                        String newText = text.getText();
                        String leftText = newText.substring(0, e.start);
                        String rightText = newText.substring(e.end, newText.length());
                        GC gc = new GC(text);
                        Point size = gc.textExtent(leftText + e.text + rightText);                        
                        gc.dispose();
                        size = text.computeSize(size.x, SWT.DEFAULT);
                        editor.horizontalAlignment = SWT.LEFT;
                        Rectangle itemRect = item.getBounds(0);
                        Rectangle rect = tree.getClientArea();
                        // The editor is at least as wide as the column 0 cell, plus 2 for the
                        // border, but never wider than the room between the cell's left edge and
                        // the tree's right edge. For example, text 150, cell 80 at x 40, area
                        // width 160: min(152, 120) = 120.
                        editor.minimumWidth = Math.max(size.x, itemRect.width) + 2;
                        int left = itemRect.x;
                        int right = rect.x + rect.width;
                        editor.minimumWidth = Math.min(editor.minimumWidth, right - left);
                        editor.layout();
                        break;
                    case SWT.Traverse:
                        switch (e.detail) {
							case SWT.TRAVERSE_RETURN:
							case SWT.TRAVERSE_ESCAPE:
							    setEditing(false);
							    EditEvent ev2 = new EditEvent(e);
							    
							    ev2.widget = item;
								if (e.detail == SWT.TRAVERSE_RETURN) {
									item.setText(text.getText());
									getEditAnnouncer().fireEditingAccepted(ev2);
								} else
									getEditAnnouncer().fireEditingCanceled(ev2);
																									
								composite.dispose();
                        		editor.dispose();
                                // Consumes the Return or Escape so it does not go on to act as a
                                // traversal.
                                e.doit = false;                                    
                                break;
                        }
                        break;
                }
            }

        };
        // The listeners are attached before the text is set, so the initial text also runs through
        // the Verify sizing.
        text.addListener(SWT.FocusOut, textListener);
        text.addListener(SWT.Traverse, textListener);
        text.addListener(SWT.Verify, textListener);        
        // Only column 0 is ever edited.
        editor.setEditor(composite, item, 0);
        text.setText(item.getText());
        text.selectAll();
        text.setFocus();
		// The flag is set once the editor is up and focused, so listeners handling the began event
		// see isEditing true.
		setEditing(true);
		getEditAnnouncer().fireEditingBegan(new EditEvent(item));        
    }

    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#editSelectedItem
     */
    public void editSelectedItem() {        
        IStructuredSelection selection = ((IStructuredSelection)getSelection());
                
        // With an empty or multiple selection nothing happens.
        if (selection.size() == 1)
            editItem((TableTreeItem)findItem(selection.getFirstElement()));    
    }

    /**
     * See superclass description.
     * @see org.eclipse.jface.viewers.TableTreeViewer#findItem
     * 
     * @return a instance of TableTreeItem (instead of superclass return type)
     */    
	public TableTreeItem findTableTreeItem(Object element) {
	    return (TableTreeItem)super.findItem(element);
	}
	
	/**
	 * Return same instance of {@link EditAnnouncer} that is associated with this viewer.
	 * Mainly, it is used to fire dispatch {@link EditEvent} (s) to {@link EditListener}(s).
	 * 
	 * @return same instance of {@link EditAnnouncer} associated with this viewer 
	 */
	public EditAnnouncer getEditAnnouncer() {
		// Created lazily. isEditListener checks the field directly so that a query never creates
		// it.
		if (editAnnouncer == null) 		
			editAnnouncer = new EditAnnouncer();
	
		return editAnnouncer;
	}

	private void initialize() {
        final TableTree tree = getTableTree();
        
        // forget the last selected item when the tree loses focus or a branch is
        // expanded/collapsed, so that only a later click on the same selected
        // item starts editing
        Listener clearSelectionListener = new Listener() {
            public void handleEvent(Event e) {
                lastItemSelected = null;
            }
        };
               
        tree.addListener(SWT.FocusOut, clearSelectionListener);
        tree.addListener(SWT.Expand, clearSelectionListener);
        tree.addListener(SWT.Collapse, clearSelectionListener);
        
        // TableTree draws its rows in an inner Table, and that table is the widget that receives
        // the mouse clicks.
        tree.getTable().addListener(SWT.MouseUp, new Listener() {
            public void handleEvent(Event e) {
                TableTreeItem[] items = tree.getSelection();
                
                // An empty or multiple selection never starts editing and leaves the remembered
                // item as it was.
                if (items.length != 1) return;
                
                TableTreeItem item = items[0];                                
                // Editing starts only on a left-button release over the item that was already the
                // single selection at the previous release. The first click only selects.
                if (isEditingEnabled() && item == lastItemSelected && e.button == 1)                                                 
                    editItem(item);              
                
                // Updated after the check, so that the next release is compared against this one.
                lastItemSelected = item;                   
            }
        });
    }

    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#isEditing
     */
	public boolean isEditing() {
		return editing;
	}

    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#isEditingEnabled
     */
	public boolean isEditingEnabled() {
		return editingEnabled;
	}
	
    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#isEditListener
     */
	public boolean isEditListener(EditListener listener) {
		// Does not create the announcer, so it is false until a listener has been added.
		return this.editAnnouncer != null && editAnnouncer.isEditListener(listener);	
	}
		
    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#removeEditListener
     */
	public void removeEditListener(EditListener listener) {
		getEditAnnouncer().removeEditListener(listener);
	}

    /**
     * Set whether an item of this viewer is being edited.
     * @see cc.priretro.swt.viewers.IEditingViewer#isEditing
     */
	public void setEditing(boolean editing) {
		this.editing = editing;
	}		

    /**
     * See description in IEditingViewer.
     * @see cc.priretro.swt.viewers.IEditingViewer#setEditingEnabled
     */
	public void setEditingEnabled(boolean editingEnabled) {
		this.editingEnabled = editingEnabled;
	}	
	
	
}
