/*
 * Checks that Slurpee reads files and streams with each line ended by \n, or with the line breaks
 * dropped when true is passed.
 */
package cc.priretro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SlurpeeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesAndStreamsAreReadWithOrWithoutLineBreaks() throws Exception {
        File file = folder.newFile("two-lines.txt");
        FileWriter writer = new FileWriter(file);
        // A \r\n break and a missing final break test both rules: the output has plain \n breaks
        // and a \n after the last line.
        writer.write("first\r\nsecond");
        writer.close();
        assertEquals("first\nsecond\n", Slurpee.slurpFile(file));
        // The overload that takes a path string with true joins the lines without breaks.
        assertEquals("firstsecond", Slurpee.slurpFile(file.getPath(), true));
        assertEquals("a\nb\n", Slurpee.slurpStream(new ByteArrayInputStream("a\nb".getBytes())));
        assertEquals("ab", Slurpee.slurpStream(new ByteArrayInputStream("a\nb".getBytes()), true));
    }
}
