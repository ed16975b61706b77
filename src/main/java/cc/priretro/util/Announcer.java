package cc.priretro.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * <p>
 * A utility class for maintaining an event announcement system.
 * The contract of this class is that subclasses consolidate the
 * methods for adding and removing listeners in a consistently
 * named &quot;entry point&quot; method. The subclass must 
 * implement the {@link #announce(Object, Object, Object, Object)}
 * method to properly dispatch the event announcement.</p>
 */

public abstract class Announcer {

  /**
   * Created lazily as a synchronized list and set back to null when the last listener leaves, so
   * null and empty both mean no listeners.
   */
  private Collection f_listeners;
  /**
   * A plain list, unlike the listener list, so posting and firing must not run on different
   * threads at once.
   */
  private Collection f_pendingEvents;
  private boolean f_announcementEnabled = true;

  /**
   * Adds the specified listener to the receiver if it is
   * not already on the list of listeners.
   * 
   * @param listener
   *            Object listener to add
   */

  protected void addListener(Object listener) {

    // Duplicate registrations are ignored, so each listener hears an event once.
    if (!isListener(listener)) {
      getListeners().add(listener);
    }
  }

  protected abstract void announce(Object listener, Object event, Object arg1, Object arg2);

  protected boolean areEventsPending() {

    return f_pendingEvents != null && !f_pendingEvents.isEmpty();
  }

  /**
   * Fires all pending events.
   * 
   * @see #postEvent(Object)
   */

  public void firePendingEvents() {

    // Subclass must override
  }

  private Collection getListeners() {

    if (f_listeners == null) {
      f_listeners = Collections.synchronizedList(new ArrayList());
    }

    return f_listeners;
  }

  /**
   * Returns the pending events collection.
   * 
   * @return Collection pending events collection
   */

  public Collection getPendingEvents() {

    if (f_pendingEvents == null) {
      f_pendingEvents = new ArrayList();
    }

    return f_pendingEvents;
  }

  /**
   * Returns true if the receiver has any listeners.
   * 
   * @return boolean
   */

  public boolean hasListeners() {

    return f_listeners != null && f_listeners.size() > 0;
  }

  /**
   * Returns whether the announcement system is enabled.
   * 
   * @return boolean
   */

  public boolean isAnnouncementEnabled() {

    return f_announcementEnabled;
  }

  /**
   * Returns true if the specified listener is a listener.
   * 
   * @param listener
   *            Object listener
   * @return boolean
   */

  protected boolean isListener(Object listener) {

    return f_listeners != null && f_listeners.contains(listener);
  }

  /**
   * Makes the specified announcement. Used by subclasses to implement
   * methods for each event type.
   * 
   * @param safeGuardAgainstConcurrentModification
   *          boolean whether to protect against removal or addition of
   *          listeners during the announcement
   * @param event
   *            Object.
   * @param parameter1
   *            Object.
   * @param parameter2
   *            Object.
   */

  protected void makeAnnouncement(boolean safeGuardAgainstConcurrentModification, Object event,
      Object parameter1, Object parameter2) {

    // Skip the event when announcements are disabled or there are no listeners
    if (!isAnnouncementEnabled() || !hasListeners()) {
      // Events made while announcements are disabled are dropped, not queued. Posted events still
      // accumulate.
      return;
    }
    // Announce to listeners
    Collection listeners = getListeners();
    // Holding the list's lock keeps other threads from adding or removing listeners for the whole
    // announcement, including each listener call.
    synchronized (listeners) {
      if (safeGuardAgainstConcurrentModification) {
        // Iterate a copy so a listener that adds or removes listeners during its call does not
        // make the iterator throw ConcurrentModificationException. Such changes take effect from
        // the next announcement.
        listeners = new ArrayList(listeners);
      }

      for (Iterator i = listeners.iterator(); i.hasNext();) {
        Object listener = i.next();
        announce(listener, event, parameter1, parameter2);
      }
    }
  }

  /**
   * Makes the specified announcement. Used by subclasses to implement
   * methods for each event type.
   * 
   * @param event
   *            Object.
   * @param parameter1
   *            Object.
   * @param parameter2
   *            Object.
   */

  protected void makeAnnouncement(Object event, Object parameter1, Object parameter2) {

    // Defaults to the copying form.
    makeAnnouncement(true, event, parameter1, parameter2);
  }

  /**
   * Posts an event that will be fired with the rest of the pending events
   * by {@link #firePendingEvents()}.
   * 
   * @param event
   *            Object a transient event containing information that will be
   *            useful when the event is fired.
   */

  protected void postEvent(Object event) {

    getPendingEvents().add(event);
  }

  /**
   * Removes the specified listener from the receiver.
   * 
   * @param listener
   *            Object listener to remove
   */

  protected void removeListener(Object listener) {

    if (f_listeners != null) {
      f_listeners.remove(listener);
      // Releasing the empty list lets hasListeners and isListener answer from the null check and
      // makeAnnouncement return early.
      if (f_listeners.size() == 0) {
        f_listeners = null;
      }
    }
  }

  /**
   * Sets whether the announcement system is enabled. The announcement
   * system is enabled by default.
   * 
   * @param announcementEnabled
   *            boolean whether the listener system is enabled
   */

  public void setAnnouncementEnabled(boolean announcementEnabled) {

    f_announcementEnabled = announcementEnabled;
  }

}
