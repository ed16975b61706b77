/*
 * Tests PropertyChangeAnnouncer. Fired changes go straight to each registered listener, and a
 * listener added twice hears an announcement once. A removed listener hears nothing more. Posted
 * changes wait in a queue until firePendingEvents. While announcement is disabled, neither kind
 * reaches listeners.
 */
package cc.priretro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnnouncerTest {

    static class Recorder implements PropertyChangeListener {
        /**
         * Records property names in the order the events arrive.
         */
        List names = new ArrayList();

        public void propertyChange(PropertyChangeEvent event) {
            names.add(event.getPropertyName());
        }
    }

    @Test
    public void eachListenerHearsAnAnnouncementOnce() {
        Object source = new Object();
        PropertyChangeAnnouncer announcer = new PropertyChangeAnnouncer(source);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        announcer.addPropertyChangeListener(first);
        // The second add of the same listener must not make it hear events twice.
        announcer.addPropertyChangeListener(first);
        announcer.addPropertyChangeListener(second);
        final List sources = new ArrayList();
        announcer.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                // The source is recorded to check that events name the object given to the
                // constructor, not the announcer.
                sources.add(event.getSource());
            }
        });

        announcer.firePropertyChange("size", 1, 2);
        assertEquals(List.of("size"), first.names);
        assertEquals(List.of("size"), second.names);
        assertSame(source, sources.get(0));

        announcer.removePropertyChangeListener(second);
        assertFalse(announcer.isPropertyChangeListener(second));
        announcer.firePropertyChange("colour", "red", "blue");
        // After removal, second still has only the "size" it heard before.
        assertEquals(List.of("size"), second.names);
    }

    @Test
    public void postedEventsWaitForFirePendingEventsAndNoneAreAnnouncedWhileDisabled() {
        PropertyChangeAnnouncer announcer = new PropertyChangeAnnouncer(this);
        Recorder recorder = new Recorder();
        announcer.addPropertyChangeListener(recorder);
        announcer.postPropertyChange("a", true, false);
        announcer.postPropertyChange("b", 'x', 'y');
        // Posting only queues the change; nothing has been delivered yet.
        assertTrue(recorder.names.isEmpty());
        announcer.firePendingEvents();
        // Queued events are delivered in posting order, and the queue is left empty.
        assertEquals(List.of("a", "b"), recorder.names);
        assertTrue(announcer.getPendingEvents().isEmpty());

        announcer.setAnnouncementEnabled(false);
        announcer.firePropertyChange("c", 1L, 2L);
        announcer.postPropertyChange("d", 1.0, 2.0);
        announcer.firePendingEvents();
        // Neither the fired "c" nor the posted "d" arrived while announcement was disabled, so the
        // record still holds only "a" and "b".
        assertEquals(List.of("a", "b"), recorder.names);
    }
}
