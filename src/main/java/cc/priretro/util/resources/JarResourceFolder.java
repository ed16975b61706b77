package cc.priretro.util.resources;

import java.io.InputStream;
import java.net.URL;

/**
 * An resource folder that loads resources as resources using a class
 * composed in a jar or from the classpath
 */
public class JarResourceFolder implements IResourceFolder
{
   /** the class to use to access the jar */
   private Class  jarClass;
   private String folder;

   /**
    * Constructor for JarResourceFolder.
    */
   public JarResourceFolder(Class jarClass)
   {
      this(jarClass, "");
   }

   public JarResourceFolder(Class jarClass, String folder)
   {
      setJarClass(jarClass);
      setFolder(folder);
   }

   /**
    * @see cc.priretro.util.resources.IResourceFolder#getResource(String)
    */
   public URL getResource(String resourceName)
   {
      // The folder always starts with '/', so the name resolves from the classpath root. With an
      // empty folder it resolves relative to jarClass's package.
      return jarClass.getResource(folder + resourceName);
   }

   /**
    * @see cc.priretro.util.resources.IResourceFolder#getResourceAsStream(String)
    */
   public InputStream getResourceAsStream(String resourceName)
   {
      return jarClass.getResourceAsStream(folder + resourceName);
   }

   /**
    * Returns the folder.
    * @return String
    */
   public String getFolder()
   {
      return folder;
   }

   /**
    * Sets the folder.
    * @param folder The folder to set
    */
   public void setFolder(String folder)
   {
      // null becomes "", "img" becomes "/img/", and "/img/" stays unchanged.
      if (folder == null)
      {
         folder = "";
      }
      else if (folder.length() > 0)
      {
         // Make sure folder begins with a slash
         if (folder.charAt(0) != '/')
         {
            folder = "/" + folder;
         }
         // make sure folder ends with a slash
         if (folder.charAt(folder.length() - 1) != '/')
         {
            folder = folder + "/";
         }
      }

      this.folder = folder;
   }

   /**
    * Returns the jarClass.
    * @return Class
    */
   public Class getJarClass()
   {
      return jarClass;
   }

   /**
    * Sets the jarClass.
    * @param jarClass The jarClass to set
    */
   public void setJarClass(Class jarClass)
   {
      // Not checked for null, so a null class only fails at the first lookup.
      this.jarClass = jarClass;
   }

}
