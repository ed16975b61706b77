package cc.priretro.util;

/**
 * <p>
 * A utility class for maintaining an event announcement.
 * The contract of this class is that subclasses consolidate the
 * methods for adding and removing listeners in a consistently
 * named &quot;entry point&quot; method on a per event type basis. Subclasses must 
 * implement the {@link #announce(Object, Object, Object, Object)}
 * method to properly dispatch the event announcement.</p>
 */

public abstract class EventAnnouncer extends Announcer {

  /**
   * Becomes the source of the events this announcer builds; being protected, subclasses may also
   * replace it directly.
   */
  protected Object f_source;

  public EventAnnouncer(Object source) {

    f_source = source;
  }

  public Object getSource() {

    return f_source;
  }

  public void setSource(Object source) {

    f_source = source;
  }

}
