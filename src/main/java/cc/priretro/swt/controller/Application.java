package cc.priretro.swt.controller;

import cc.priretro.swt.util.ImageCache;
import cc.priretro.util.resources.ResourceCollection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * The <code>Application</code> class provides a controller for the primary event
 * processing loop for the given <code>Display</code> instance.
 * </p>
 *  
 */
public class Application extends Controller
{
    /**
     * Holds the most recently constructed Application; each new construction replaces it.
     */
    private static Application instance = null;

    /**
     * Return the application instance.
     * @return the application instance or null if one hasn't been instantiated.
     */
    public static Application getInstance()
    {
        return instance;
    }

    private String appName;
    private Properties appProperties;

    /**
     * Defaults to true, so the event loop ends once the last shell is disposed.
     */
    private boolean exitOnNoWindows = true;


    private Image icon;
    private ImageCache imageCache;

    private Properties preferences;

    private ResourceCollection resourceCollection;

    private boolean running = false;


    /**
     * Default Constructor
     * @param display the underlying SWT display instance
     */

    public Application(Display display)
    {
        super(display);
        // Building the image cache here also builds the resource collection and resolves the data
        // directory during construction. Overrides of those factory methods therefore run before
        // subclass fields are initialized.
        setIcon(this.getImageCache().get("Logo.gif"));
        // Set only after the icon lookup, so getInstance does not return this object while the
        // icon is being loaded.
        instance = this;
    }


    /**
     * A missing file is turned into an IOException so it takes the same path as a read error. Any
     * failure ends the JVM, so callers never receive the result of a failed load.
     */
    protected Properties createAppProperties()
    {
        Properties props = new Properties();
        try
        {
            InputStream stream = this.getResourceAsStream("app.properties");
            if (stream == null)
                throw new FileNotFoundException("app.properties");
            props.load(stream);
            stream.close();
        }
        catch (IOException ex)
        {
            System.err.println(
                "Could not load app.properties: " + ex.getMessage());

            ex.printStackTrace();
            // Exit status 1 marks a failed start.
            System.exit(1);
        }

        return props;
    }

    /**
     * Return (or create and return if necessary) the image cache
     * @return the ImageCache instance
     */
    protected ImageCache createImageCache()
    {
        // Returns the existing cache when one is set, so repeated calls do not rebuild it or
        // re-add resources.
        if (imageCache == null)
        {
            imageCache = new ImageCache(this.getDisplay());
            imageCache.addAll(this.getResourceCollection());
        }
        return imageCache;
    }

    private ResourceCollection createResourceCollection()
    {
        ResourceCollection rc = new ResourceCollection();
        // getClass() is the runtime class, so lookups are relative to the subclass's package, and
        // files are also taken from the working directory.
        rc.addFolder(this.getClass(), this.getAppDataDirectory());
        return rc;
    }

    /**
     * Return the base directory path of the application data directory
     * @return application data directory path, or "." if an error 
     * encountered.
     */
    public String getAppDataDirectory()
    {
        // Uses the working directory at call time, canonicalized, so "." and symbolic links are
        // resolved.
        File dataDir = new File(System.getProperty("user.dir"));
        try
        {
            return dataDir.getCanonicalPath();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return ".";
        }

    }

    /**
     * Return the application name.
     * @return String with the unqualified application name.
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * Return the application properties instance.
     * The application exits if the properties file cannot be loaded.
     * @return the Properties object
     */
    public Properties getAppProperties()
    {
        if (appProperties == null)
        {
            appProperties = createAppProperties();
        }
        return appProperties;
    }

    /**
     * Return the base directory path of the current user's home directory
     * @return the "My Documents" directory path if it exists, otherwise the
     * user's home directory path.
     */
    public String getHomeDirectory()
    {
        String base = System.getProperty("user.home");
        // For example, "/home/u" becomes "/home/u/My Documents" when that directory exists.
        File dir = new File(base + File.separator + "My Documents");

        if (dir.isDirectory())
        {
            base = dir.getAbsolutePath();
        }

        return base;

    }

    /**
     * Return the icon image.
     * @return the application's icon.
     */
    public Image getIcon()
    {
        return icon;
    }

    /**
     * Return the application icon cache.
     * @return the ImageCache instance for the application
     */
    public ImageCache getImageCache()
    {
        if (imageCache == null)
        {
            imageCache = createImageCache();
        }
        return imageCache;
    }
    /**
     * Return the  value of a preference by the given key.
     * @param key property key
     * @return property value or null if none
     */
    public String getPreference(String key)
    {
        return getPreferences().getProperty(key);
    }
    /**
     * Return the  value of a property by the given key.
     * @param key property key
     * @return property value or null if none
     */
    public String getProperty(String key)
    {
        return getAppProperties().getProperty(key);
    }
    /**
     * Return the  value of a property by the given key.
     * @param key property key
     * @param defaultVal default value to return if no property value is found
     * @return property value or defaultVal if none
     */
    public String getProperty(String key, String defaultVal)
    {
        return getAppProperties().getProperty(key, defaultVal);
    }

    /**
     * Return a URL for the given resource name.
     * @param name resource name ("/" path notation) of the resource to return
     * @return URL for the resource or null if not found
     */
    public URL getResource(String name)
    {
        return getResourceCollection().getResource(name);
    }

    /**
     * Return an InputStream for the given resource name.
     * @param name resource name ("/" path notation) of the resource to return
     * @return InputStream for the resource or null if not found
     */
    public InputStream getResourceAsStream(String name)
    {
        return getResourceCollection().getResourceAsStream(name);
    }
    /**
     * Return the resource collection for this application.
     * @return the ResourceCollection instance
     */
    public ResourceCollection getResourceCollection()
    {
        if (resourceCollection == null)
        {
            resourceCollection = createResourceCollection();
        }
        return resourceCollection;
    }

    /**
     * Return the base directory path of user application data directory
     * @return the "user.data.directory" system property if set, otherwise
     * a directory named after the application below the user's home
     * (or its "Application Data") directory.
     */
    public String getUserDataDirectory()
    {
        // The system property, when set, is returned unchanged. Call setAppName first; otherwise
        // the last path segment is the text "null".
        String dir = System.getProperty("user.data.directory");
        if (dir == null)
        {
            // With user.home "/home/u" and no "Application Data" directory, the result is
            // "/home/u/MyApp". An unset user.home yields "/MyApp".
            String sep = System.getProperty("file.separator", "/");
            dir = System.getProperty("user.home", "");

            File appData = new File(dir + sep + "Application Data");
            if (appData.isDirectory())
            {
                dir = dir + sep + "Application Data";
            }
            dir += sep + this.getAppName(); // data area root
        }

        return dir;
    }

    /**
     * Override this method to perform initialization tasks.
     * The default implementation does nothing.
     */
    protected void initialize()
    {
    }

    /**
     * Return whether or not the application loop terminates if no
     * Shells are open.
     * @return true if the application terminates if no shells are open
     */
    public boolean isExitOnNoWindows()
    {
        return exitOnNoWindows;
    }

    /**
     * Return whether or not the application is running (in the run loop).
     * @return  true if the application is running in the run loop.
     */
    public boolean isRunning()
    {
        return running;
    }

    /**
     * Override this method to provide user error reporting.
     * The default implementation stops the event loop
     * only if the Throwable is an Error.
     * @param ex  the Throwable encountered
     */
    public void reportError(Throwable ex)
    {
        // Errors are treated as unrecoverable and stop the loop; Exceptions are treated as
        // recoverable.
        reportError(ex, !(ex instanceof Error));

    }
    /**
     * Override this method to provide user error reporting.
     * @param ex  the Throwable encountered
     * @param recoverable  whether or not the error is recoverable.
     */
    public void reportError(Throwable ex, boolean recoverable)
    {
        System.err.println("*** Error encountered: " + ex + " ***");
        System.err.println(ex);
        ex.printStackTrace(System.err);

        if (!recoverable)
        {
            this.stop();
        }
    }

    /**
     * Starts this application's event loop.
     */
    public void run(String[] args)
    {
        // initialize runs first so it can open shells before the loop starts. dispose runs only
        // after the loop has exited.
        this.initialize();
        this.runEventLoop();
        this.dispose();
    }

    /**
     * Runs event loop for the given SWT display.
     */
    protected void runEventLoop()
    {
        // Set here rather than in the constructor, so a stop() call made during initialize is
        // overwritten and has no effect.
        running = true;
        while (this.isRunning())
        {
            try
            {
                // readAndDispatch returns false when no event is queued; sleep then blocks until
                // one arrives, so the loop does not spin.
                if (!display.readAndDispatch())
                    display.sleep();
            }
            catch (Throwable ex)
            {
                // A throwable from any listener is routed to reportError, and the loop keeps
                // running unless reportError stops it.
                this.reportError(ex);
            }
            
            // Checked after every pass. getShells includes hidden shells. If initialize opens no
            // shell, the loop stops after its first pass.
            if (this.isExitOnNoWindows() &&
                display.getShells().length == 0)
            {
                // No shells left open
                this.stop(); 
            }
        }
    }

    /**
     * Reads the preferences field directly, so getPreferences must have run first; setPreference
     * ensures this. The whole file is rewritten each time, and mkdirs is harmless when the
     * directory already exists.
     */
    protected synchronized void savePreferences() throws IOException
    {
        new File(this.getUserDataDirectory()).mkdirs();
        OutputStream stream = new FileOutputStream(this.getPreferencesFilename());
        try
        {
            this.preferences.store(stream, "Preferences");
        }
        finally
        {
            stream.close();
        }

    }

    /**
     * Set the unqualified application name.
     * @param value is the application name to set
     */
    public void setAppName(String value)
    {
        appName = value;

        Display.setAppName(appName);
    }

    /**
     * Set whether or not the application loop terminates if no
     * Shells are open.
     * @param value sets whether or not the application terminates if no
     * shells are open.
     */
    public void setExitOnNoWindows(boolean value)
    {
        exitOnNoWindows = value;
    }

    /**
     * Set the icon image.
     * @param value is the Image to set as the default
     */
    public void setIcon(Image value)
    {
        icon = value;
    }

    /**
     * Set the value of a preference option.
     * @param key key for the preference option
     * @param value value for the preference option
     */
    public synchronized void setPreference(String key, String value)
    {
        // The value stays in memory even if saving fails; the error is only printed.
        getPreferences().setProperty(key, value);
        try
        {
            savePreferences();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sets a property.
     * @param key property key to set
     * @param value value of the property to set
     * @return previous value of the property (or null if none)
     */
    public synchronized Object setProperty(String key, String value)
    {
        // Changes live in memory only; app properties are never written back to a file.
        return getAppProperties().setProperty(key, value);
    }

    /**
     * Stops this application's event loop.
     */
    public void stop()
    {
        // Only clears the flag, so the loop exits when it next checks, which may wait for
        // display.sleep to return.
        running = false;
    }

    private Properties getPreferences()
    {
        if (preferences == null)
        {
            try
            {
                // Assigned before loading, so a failed load leaves an empty or partly loaded set
                // and is never retried.
                preferences = new Properties();

                File pf = new File(this.getPreferencesFilename());
                // A missing file yields empty preferences.
                if (pf.exists())
                {
                    InputStream stream = new FileInputStream(pf);
                    try
                    {
                        preferences.load(stream);
                    }
                    finally
                    {
                        stream.close();
                    }
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

        return preferences;
    }

    private String getPreferencesFilename()
    {
        // For example, "/home/u/MyApp/preferences.properties".
        return getUserDataDirectory() + File.separator + "preferences.properties";
    }
}
