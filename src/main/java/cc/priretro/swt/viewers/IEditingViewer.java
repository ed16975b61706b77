package cc.priretro.swt.viewers;

import cc.priretro.swt.events.EditListener;

import org.eclipse.swt.widgets.Item;

/**
 * Interface to be implemented by viewers (JFace) that allows editing of its items (JFace)
 * in a specialized editor (SWT) and inform all interested listeners about the editing states
 * (began, accepted/canceled).
 */
public interface IEditingViewer {

	/**
	 * Add a edit listener to be notified of edit state events. Editing viewer should automatically
	 * set the editing state as enabled when adding the first listener.
	 * 
	 * After an item of this viewer is edited, listener is dispatched accordingly, in the order that they were added.
	 * 
	 * <p>Remember
	 * - Calling this method will set the editingEnabled property as true
	 * - To determine if a given listener is setup as edit listener, use isEditListener 
	 * - To revert the action of this method, call removeEditListener
     *
	 * @param listener listener to be added
	 * 
	 */	
	void addEditListener(EditListener listener);

	/**
	 * Starts editing the given item. Each viewer should implement its editing mechanism, that is, a text area
	 * comes up with current item value and all events related to it.
	 * 
	 */
	void editItem(Item item);

	/**
	 * Starts editing the selected item, if exactly one item is selected.
	 */
	void editSelectedItem();
		
	/**
	 * This method can be called in order to know if this viewer is in editing state.
	 * 
	 * When a editing begin event is dispatched to edit listeners, this method will return true. When a editing
	 * cancel or accept, it will return false afterwards.
	 *
	 * @return true if there's anything being editted in this viewer.
	 */	 
	boolean isEditing();

	/**
	 * Determine if editing is enabled.
	 * @return true if editing is enabled
	 */	
	boolean isEditingEnabled();	
	
	
	/**
	 * Determine if a listener is listening to edit events fired from this viewer.
	 * @return true if the listener is listening
	 */	
	boolean isEditListener(EditListener listener);
	
	/**
	 * Remove 'listener' as being called later on its application (fireXX) methods.
	 * @param listener listener to be removed
	 */	
	void removeEditListener(EditListener listener);
	
	/**
	 * Set if editing is enabled or not. When creating new instances of an editing viewer, the editing
	 * property should be false by default, unless client specifically enables it.
	 * @param enable is editing enabled
	 * 
	 */	
	void setEditingEnabled(boolean enable);

}
