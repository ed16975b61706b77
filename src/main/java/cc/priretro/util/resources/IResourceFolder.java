package cc.priretro.util.resources;

import java.io.InputStream;
import java.net.URL;

/**
 * An interface for accessing resources contained in a folder.
 * This simplifies, abstracts and sandboxes java's capability
 * of loading resource files, such as from within a jar.
 */
public interface IResourceFolder 
{
   /**
    * ResourceCollection treats a null result as "not in this folder".
    */
   public URL getResource(String resourceName);
   public InputStream getResourceAsStream(String resourceName);
}
