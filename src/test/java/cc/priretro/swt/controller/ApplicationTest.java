/*
 * Tests that an Application reads its properties and icon from the working directory, keeps
 * preferences across instances, and returns from run once its last shell closes. Before each test,
 * user.dir points at a fresh temporary data folder holding app.properties and Logo.gif, and
 * user.data.directory points at a path under the temporary root that the test does not create.
 * After each test both properties are put back. Both tests build their Application on the display
 * from Display.getDefault.
 */
package cc.priretro.swt.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the working directory from before the test so restoreDirectories can put it back;
     * without it, later tests in the same JVM would resolve files against a deleted temporary
     * folder.
     */
    private String userDir;

    @Before
    public void useTemporaryDirectories() throws Exception {
        userDir = System.getProperty("user.dir");
        File data = folder.newFolder("data");
        System.setProperty("user.dir", data.getPath());
        System.setProperty("user.data.directory", folder.getRoot() + "/user/not/yet");
        FileWriter writer = new FileWriter(new File(data, "app.properties"));
        writer.write("title=Notes\n");
        writer.close();
        // The image is copied from the test class path into the data folder, so getIcon has a
        // Logo.gif beside app.properties.
        Files.copy(getClass().getResourceAsStream("/Logo.gif"), new File(data, "Logo.gif").toPath());
    }

    @After
    public void restoreDirectories() {
        System.setProperty("user.dir", userDir);
        System.clearProperty("user.data.directory");
    }

    @Test
    public void propertiesAndIconComeFromTheDataDirectoryAndPreferencesAreKept() {
        Application application = new Application(Display.getDefault());
        assertEquals("Notes", application.getProperty("title"));
        assertEquals("none", application.getProperty("missing", "none"));
        assertNotNull(application.getIcon());
        assertNull(application.getPreference("colour"));
        application.setPreference("colour", "green");

        // A second Application on the same display reads the value the first one set, so
        // preferences outlive the instance that wrote them.
        assertEquals("green", new Application(Display.getDefault()).getPreference("colour"));
    }

    @Test
    public void runReturnsOnceTheLastShellIsClosed() {
        Display display = Display.getDefault();
        Application application = new Application(display);
        final Shell shell = new Shell(display);
        shell.open();
        // The close is queued with asyncExec, so it runs only once run is dispatching events, and
        // run must then return by itself for the test to finish.
        display.asyncExec(new Runnable() {
            public void run() {
                shell.close();
            }
        });
        application.run(new String[0]);
        assertFalse(application.isRunning());
    }
}
