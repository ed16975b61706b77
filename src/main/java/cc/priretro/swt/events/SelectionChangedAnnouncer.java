package cc.priretro.swt.events;

import cc.priretro.util.Announcer;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Classes which maintain a set of {@link ISelectionChangedListener}s can delegate 
 * to this object their {@link ISelectionChangedListener#selectionChanged(SelectionChangedEvent)} 
 * announcements to all listeners.
 */
public class SelectionChangedAnnouncer extends Announcer
{
	/**
	 * Add the specified listener to the set.
	 * @param selectionChangedListener New listener to add to the set.
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener selectionChangedListener)
	{
		super.addListener(selectionChangedListener);
	}

	/**
	 * Only one listener method exists, so no event type is tracked and the extra arguments are
	 * never read.
	 */
	protected void announce(Object target, Object event, 
		@SuppressWarnings("unused") Object extra,
		@SuppressWarnings("unused") Object extra2)
	{
		ISelectionChangedListener listener = (ISelectionChangedListener)target;
		SelectionChangedEvent selectionEvent = (SelectionChangedEvent)event;
		listener.selectionChanged(selectionEvent);
	}

	/**
	 * Announce the {@link ISelectionChangedListener#selectionChanged(SelectionChangedEvent)} 
	 * to all listeners.
	 * @param event The event to announce.
	 */
	public void fireSelectionChanged(SelectionChangedEvent event)
	{
		// Both overloads end here, so every announcement goes through makeAnnouncement with no
		// extra arguments.
		super.makeAnnouncement(event, null, null);
	}
	
	/**
	 * Announce the {@link ISelectionChangedListener#selectionChanged(SelectionChangedEvent)} 
	 * to all listeners.
	 * @param selectionProvider The provider whose selection changed.
	 * @param selection The new selection.
	 */
	public void fireSelectionChanged(ISelectionProvider selectionProvider, ISelection selection)
	{
		// Builds the event with the provider as its source. java.util.EventObject rejects a null
		// source, so selectionProvider must not be null.
		fireSelectionChanged(new SelectionChangedEvent(selectionProvider, selection));
	}
	
	/**
	 * Does the set contain the given listener?
	 * @param selectionChangedListener Listener under suspicion.
	 * @return <code>true</code> if the set contains the given listener.
	 * @see cc.priretro.util.Announcer#isListener(Object)
	 */
	public boolean isSelectionChangedListener(ISelectionChangedListener selectionChangedListener)
	{
		return super.isListener(selectionChangedListener);
	}
	
	
	/**
	 * Remove the given listener from the set.
	 * @param selectionListener Listener to remove.
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener selectionListener)
	{
		super.removeListener(selectionListener);
	}
}
