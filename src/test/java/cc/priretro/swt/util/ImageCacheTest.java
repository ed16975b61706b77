/*
 * Checks that an ImageCache fed with a class-path resource folder loads an image by name, returns
 * the same Image on later calls, including after getResource, and returns null for both the image
 * and the descriptor of a name it cannot find.
 */
package cc.priretro.swt.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cc.priretro.util.resources.JarResourceFolder;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class ImageCacheTest {

    @Test
    public void imagesAndDescriptorsAreFoundByName() {
        ImageCache cache = new ImageCache(Display.getDefault());
        cache.add(new JarResourceFolder(getClass(), "/"));
        Image logo = cache.get("Logo.gif");
        assertNotNull(logo);
        assertSame(logo, cache.get("Logo.gif"));
        assertNotNull(cache.getResource("Logo.gif"));
        // Asking for the raw resource must not lead the cache to build a second Image for the same
        // name.
        assertSame(logo, cache.get("Logo.gif"));
        assertNotNull(cache.getDescriptor("Logo.gif"));
        assertNull(cache.get("missing.gif"));
        assertNull(cache.getDescriptor("missing.gif"));
    }
}
