/*
 * Checks that a ResourceCollection answers a lookup from whichever of its folders holds the name.
 * Here one is a temporary file-system folder and the other is the classpath root. It returns a URL
 * or an open stream, and null when no folder has the name.
 */
package cc.priretro.util.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceCollectionTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFirstFolderHoldingAResourceAnswers() throws Exception {
        // The file can stay empty, because only its URL is compared.
        File logo = folder.newFile("Logo.gif");
        FileWriter writer = new FileWriter(folder.newFile("notes.txt"));
        writer.write("notes");
        writer.close();
        ResourceCollection resources = new ResourceCollection();
        resources.add(new FileResourceFolder(folder.getRoot()));
        // The classpath folder at root supplies test-repository.xml, which must exist among the
        // test resources.
        resources.add(new JarResourceFolder(getClass(), "/"));

        assertEquals(logo.toURI().toURL(), resources.getResource("Logo.gif"));
        assertEquals(getClass().getResource("/test-repository.xml"), resources.getResource("test-repository.xml"));
        InputStream stream = resources.getResourceAsStream("test-repository.xml");
        assertNotNull(stream);
        stream.close();
        stream = resources.getResourceAsStream("notes.txt");
        // "notes" starts with 'n', so this byte comes from the file written above.
        assertEquals('n', stream.read());
        stream.close();
        // A name held by neither folder gives null for both the URL and the stream.
        assertNull(resources.getResource("missing.txt"));
        assertNull(resources.getResourceAsStream("missing.txt"));
    }
}
