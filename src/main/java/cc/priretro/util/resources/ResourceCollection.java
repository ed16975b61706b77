package cc.priretro.util.resources;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An ordered list of folders, where a lookup returns the first folder that has the resource. Both
 * flags default to true.
 */
public class ResourceCollection implements IResourceFolder
{
   private boolean fileSystemSearched = true;
   private boolean jarsSearched       = true;
   /**
    * Insertion order is search order, and duplicates are allowed.
    */
   private Collection resourceFolders = new ArrayList();

   public boolean add(IResourceFolder resourceFolder)
   {
      return resourceFolders.add(resourceFolder);
   }

   public boolean addAll(ResourceCollection resourceFolders)
   {
      // The other collection's folder objects are shared, not copied.
      return this.resourceFolders.addAll(resourceFolders.resourceFolders);
   }

   public void addFileFolder(String resourceFolder)
      throws FileNotFoundException
   {
      add(new FileResourceFolder(resourceFolder));
   }

   /**
    * Adds a resource folder according to the current settings of
    * fileSystemSearched and jarsSearched.
    * 
    * @param resourceClass a class which identifies the jar to
    *        search if jarSearched is true
    * @param resourceFolder the path to the resourceFolder to be
    *        appended to either the current directory if
    *        fileSystemSearched is true, or the jar's root path
    *        if jarSearched is true. Cannot be null. Can be empty
    *        per {@link Class#getResource(String)}.
    */
   public void addFolder(Class resourceClass, String resourceFolder)
   {
      // A missing directory is skipped silently. A path that exists but is not a directory throws
      // IllegalArgumentException, which is not caught. The file folder is added first, so it is
      // searched before the jar.
      if (fileSystemSearched)
      {
         try
         {
            addFileFolder(resourceFolder);
         }
         catch (FileNotFoundException e)
         {
            // this is ok -- keep going
         }
      }

      if (jarsSearched)
      {
         // A folder without a leading '/' is made absolute, i.e. relative to the classpath root.
         addResourceFolder(resourceClass, resourceFolder);
      }
   }

   public void addResourceFolder(Class jarClass, String resourceFolder)
   {
      add(new JarResourceFolder(jarClass, resourceFolder));
   }

   public void clear()
   {
      resourceFolders.clear();
   }

   public boolean contains(IResourceFolder resourceFolder)
   {
      // Neither folder class overrides equals, so only the same instances match.
      return resourceFolders.contains(resourceFolder);
   }

   public boolean containsAll(ResourceCollection resourceFolders)
   {
      return this.resourceFolders.containsAll(resourceFolders.resourceFolders);
   }

   /**
    * Searches through this collection in order and returns
    * the first url match.
    * 
    * @see cc.priretro.util.resources.IResourceFolder#getResource(String)
    */
   public URL getResource(String resourceName)
   {
      // The resource is resolved twice, once to choose the folder and once to return it.
      IResourceFolder resourceFolder = getResourceFolder(resourceName);
      return (resourceFolder != null) ? resourceFolder
            .getResource(resourceName) : null;
   }

   /**
    * Searches through this collection in order and returns
    * the first InputStream match.
    * 
    * @see cc.priretro.util.resources.IResourceFolder#getResourceAsStream(String)
    */
   public InputStream getResourceAsStream(String resourceName)
   {
      // The folder is chosen by getResource. If that folder then fails to open the stream, null is
      // returned and later folders are not tried.
      IResourceFolder resourceFolder = getResourceFolder(resourceName);
      return (resourceFolder != null) ? resourceFolder
            .getResourceAsStream(resourceName) : null;
   }

   protected IResourceFolder getResourceFolder(String resourceName)
   {
      for (Iterator iter = resourceFolders.iterator(); iter.hasNext();)
      {
         IResourceFolder resourceFolder = (IResourceFolder)iter.next();
         if (resourceFolder.getResource(resourceName) != null)
         {
            return resourceFolder;
         }
      }

      return null;
   }

   public boolean isEmpty()
   {
      return resourceFolders.isEmpty();
   }

   /**
    * Returns the fileSystemSearched.
    * @return boolean
    */
   public boolean isFileSystemSearched()
   {
      return fileSystemSearched;
   }

   /**
    * Returns the jarsSearched.
    * @return boolean
    */
   public boolean isJarsSearched()
   {
      return jarsSearched;
   }

   /**
    * The iterator walks the live internal list, so removing through it changes this collection.
    */
   public Iterator iterator()
   {
      return resourceFolders.iterator();
   }

   public boolean remove(IResourceFolder resourceFolder)
   {
      return resourceFolders.remove(resourceFolder);
   }

   public boolean removeAll(ResourceCollection resourceFolders)
   {
      return this.resourceFolders.removeAll(resourceFolders.resourceFolders);
   }

   /**
    * Sets the fileSystemSearched.
    * @param fileSystemSearched The fileSystemSearched to set
    */
   public void setFileSystemSearched(boolean fileSystemSearched)
   {
      // Affects only later addFolder calls, and folders already added stay.
      this.fileSystemSearched = fileSystemSearched;
   }

   /**
    * Sets the jarsSearched.
    * @param jarsSearched The jarsSearched to set
    */
   public void setJarsSearched(boolean jarsSearched)
   {
      this.jarsSearched = jarsSearched;
   }

   public int size()
   {
      return resourceFolders.size();
   }

   public String toString()
   {
      return resourceFolders.toString();
   }
}
