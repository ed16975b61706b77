/*
 * Sends java.beans property change events to registered listeners, either at once or after
 * queuing. Fire methods box primitive old and new values, wrap them in a PropertyChangeEvent with
 * the announcer's source, and dispatch through the base class's makeAnnouncement. Post methods
 * build the same event but only append it to the pending list. firePendingEvents later drains that
 * list through the same fire path.
 */
package cc.priretro.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A convenience utility class for handling PropertyChangeEvents.
 * Class implements the methods for adding and removing 
 * PropertyChangeListeners as well as firing all flavors of
 * property change events.
 */

public class PropertyChangeAnnouncer extends EventAnnouncer {

  public PropertyChangeAnnouncer(Object source) {

    super(source);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {

    // The base class skips a listener already registered, so adding the same one twice still gives
    // one notification per event.
    super.addListener(listener);
  }

  /**
   * Both casts are unchecked, so only PropertyChangeListener objects may be registered and only
   * PropertyChangeEvent objects posted.
   */
  protected void announce(Object listener, Object event, Object arg1, Object arg2) {

    ((PropertyChangeListener) listener).propertyChange((PropertyChangeEvent) event);
  }

  public void firePendingEvents() {

    // Loops rather than passing once because listeners may post further events while being
    // notified. Each pass copies and clears the list first, so newly posted events land in the
    // emptied list for the next pass. Events drained while announcements are disabled or no
    // listeners exist are dropped.
    while (areEventsPending()) {
      Collection eventsToFire = getPendingEvents();
      List pendingEvents = new ArrayList(eventsToFire);
      eventsToFire.clear();
      for (Iterator i = pendingEvents.iterator(); i.hasNext();) {
        PropertyChangeEvent event = (PropertyChangeEvent) i.next();
        firePropertyChange(event);
      }
    }
  }

  public void firePropertyChange(PropertyChangeEvent event) {

    // The three-argument overload copies the listener list before dispatch, so a listener may add
    // or remove listeners inside its callback. The extra arguments are null because the event
    // carries all the data.
    makeAnnouncement(event, null, null);
  }

  public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {

    firePropertyChange(propertyName, new Boolean(oldValue), new Boolean(newValue));
  }

  public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {

    firePropertyChange(propertyName, new Byte(oldValue), new Byte(newValue));
  }

  public void firePropertyChange(String propertyName, char oldValue, char newValue) {

    firePropertyChange(propertyName, new Character(oldValue), new Character(newValue));
  }

  public void firePropertyChange(String propertyName, double oldValue, double newValue) {

    firePropertyChange(propertyName, new Double(oldValue), new Double(newValue));
  }

  public void firePropertyChange(String propertyName, float oldValue, float newValue) {

    firePropertyChange(propertyName, new Float(oldValue), new Float(newValue));
  }

  public void firePropertyChange(String propertyName, int oldValue, int newValue) {

    firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
  }

  public void firePropertyChange(String propertyName, long oldValue, long newValue) {

    firePropertyChange(propertyName, new Long(oldValue), new Long(newValue));
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

    // A null source makes the PropertyChangeEvent constructor throw IllegalArgumentException.
    // Nothing compares old and new values, so equal values are still announced.
    firePropertyChange(new PropertyChangeEvent(getSource(), propertyName, oldValue, newValue));
  }

  public void firePropertyChange(String propertyName, short oldValue, short newValue) {

    firePropertyChange(propertyName, new Short(oldValue), new Short(newValue));
  }

  public boolean isPropertyChangeListener(PropertyChangeListener listener) {

    return super.isListener(listener);
  }

  public void postPropertyChange(PropertyChangeEvent event) {

    // Only queues the event; listeners see it when firePendingEvents runs.
    postEvent(event);
  }

  public void postPropertyChange(String propertyName, boolean oldValue, boolean newValue) {

    postPropertyChange(propertyName, new Boolean(oldValue), new Boolean(newValue));
  }

  public void postPropertyChange(String propertyName, byte oldValue, byte newValue) {

    postPropertyChange(propertyName, new Byte(oldValue), new Byte(newValue));
  }

  public void postPropertyChange(String propertyName, char oldValue, char newValue) {

    postPropertyChange(propertyName, new Character(oldValue), new Character(newValue));
  }

  public void postPropertyChange(String propertyName, double oldValue, double newValue) {

    postPropertyChange(propertyName, new Double(oldValue), new Double(newValue));
  }

  public void postPropertyChange(String propertyName, float oldValue, float newValue) {

    postPropertyChange(propertyName, new Float(oldValue), new Float(newValue));
  }

  public void postPropertyChange(String propertyName, int oldValue, int newValue) {

    postPropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
  }

  public void postPropertyChange(String propertyName, long oldValue, long newValue) {

    postPropertyChange(propertyName, new Long(oldValue), new Long(newValue));
  }

  public void postPropertyChange(String propertyName, Object oldValue, Object newValue) {

    postPropertyChange(new PropertyChangeEvent(getSource(), propertyName, oldValue, newValue));
  }

  public void postPropertyChange(String propertyName, short oldValue, short newValue) {

    postPropertyChange(propertyName, new Short(oldValue), new Short(newValue));
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {

    // Removing the last listener discards the base list, so later fire calls return without
    // dispatch.
    super.removeListener(listener);
  }

}
