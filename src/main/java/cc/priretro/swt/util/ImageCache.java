/*
 * Caches SWT images for named resources. The first lookup of a name resolves it through the
 * inherited resource lookup and registers a descriptor in a JFace ImageRegistry. Later get and
 * getDescriptor calls are then served from that registry.
 */
package cc.priretro.swt.util;

import cc.priretro.util.resources.ResourceCollection;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageCache extends ResourceCollection {
    private ImageRegistry registry;
	
	public ImageCache() {
		this(null);			
	}
	
	public ImageCache(Display display) {
		if (display == null) 
			registry = new ImageRegistry();
		else 
			registry = new ImageRegistry(display);		
	}

    public URL getResource(String name) {
        URL resource = super.getResource(name);
        // A descriptor is registered only once per name, so a name already in the registry keeps
        // its first descriptor.
        if (resource != null && registry.getDescriptor(name) == null)
            registry.put(name, ImageDescriptor.createFromURL(resource));
        return resource;
    }

    public Image get(String name) {
        Image result = registry.get(name);
        // Retries after getResource has registered the descriptor. The result stays null if the
        // resource cannot be found.
        if (result == null && getResource(name) != null)
            result = registry.get(name);        
        return result;
    }    		 	    	

    public ImageDescriptor getDescriptor(String name) {
        ImageDescriptor result = registry.getDescriptor(name);
        if (result == null && getResource(name) != null)
            result = registry.getDescriptor(name);        
        return result;
    }    		 

}
