/*
 * Serves resources from one directory on disk, resolving each name as a child File of that
 * directory. The directory is checked whenever it is set, by both constructors and setFolder, so
 * it exists and is a directory at that moment; later lookups do not check it again. getResource
 * returns a URL only when the file exists, and getResourceAsStream opens a FileInputStream. Both
 * return null rather than throwing when the file cannot be used.
 */
package cc.priretro.util.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FileResourceFolder implements IResourceFolder
{
   private File folder;
   
   public FileResourceFolder(String folder) throws FileNotFoundException
   {
      this(new File(folder));
   }
   
   public FileResourceFolder(File folder) throws FileNotFoundException
   {
      setFolder(folder);
   }

   public File getFileResource(String resourceName)
   {
      // Only builds the path; the file need not exist.
      return new File(folder, resourceName);
   }

   /**
    * @see cc.priretro.util.resources.IResourceFolder#getResource(String)
    */
   public URL getResource(String resourceName)
   {
      try
      {
         File file = getFileResource(resourceName);
         // A missing file yields null, so callers can treat null as not found.
         return file.exists() ? file.toURL() : null;
      }
      catch (MalformedURLException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * @see cc.priretro.util.resources.IResourceFolder#getResourceAsStream(String)
    */
   public InputStream getResourceAsStream(String resourceName)
   {
      try
      {
         // If the file is missing or cannot be opened, the stack trace is printed and null is
         // returned.
         return new FileInputStream(getFileResource(resourceName));
      }
      catch (FileNotFoundException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Returns the folder.
    * @return File
    */
   public File getFolder()
   {
      return folder;
   }

   /**
    * Sets the folder.
    * @param folder The folder to set
    * @throws FileNotFoundException if the folder does not exist
    */
   public void setFolder(File folder) throws FileNotFoundException
   {
      // A null argument throws NullPointerException here.
      if (!folder.exists())
      {
         throw new FileNotFoundException("File '" + folder
            + "' does not exist");
      }
      else if (!folder.isDirectory())
      {
         throw new IllegalArgumentException("File '" + folder
            + "' is not a directory");
      }

      this.folder = folder;
   }
}
