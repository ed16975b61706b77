package cc.priretro.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A utility class to generate a <code>String</code> from the contents of a 
 * <code>File</code> or <code>InputStream</code>.
 */
public class Slurpee {
    
    /**
     * Constructs and returns a new <code>String</code> from the contents of 
     * <code>aFile</code>.<BR>
     * <BR>
     * Calls Slurpee.slurpFile( aFile, false );
     */
    static
    public String slurpFile(File aFile) throws IOException {
        return slurpFile( aFile, false );
    } // slurpFile
    
    /**
     * Constructs and returns a new <code>String</code> from the contents of 
     * <code>aFile</code>.  If <code>anTrim</code> is true then the result has 
     * linebreaks removed.
     */
    static
    public String slurpFile(File aFile, boolean anTrim) throws IOException {
        // The stream is closed here even if reading throws; on success slurpStream has already
        // closed it through its reader.
        FileInputStream fis = new FileInputStream(aFile);
        try {
            return slurpStream(fis, anTrim);
        } finally {
            fis.close();
        }
    } // slurpFile
    
    /**
     * Constructs and returns a new <code>String</code> from the contents of 
     * <code>filename</code>.<BR>
     * <BR>
     * Calls Slurpee.slurpFile( filename, false );
     */
    static
    public String slurpFile(String filename) throws IOException {
        return slurpFile(filename, false);
    } // slurpFile
    
    /**
     * Constructs and returns a new <code>String</code> from the contents of
     * <code>filename</code>. If <code>anTrim</code> is true then the result has
     * linebreaks removed.
     */
    static
    public String slurpFile(String filename, boolean anTrim) throws IOException {
        FileInputStream fis = new FileInputStream(filename);
        try {
            return slurpStream(fis, anTrim);
        } finally {
            fis.close();
        }
    } // slurpFile
    
    /**
     * Constructs and returns a new <code>String</code> from the contents of
     * <code>in</code>. <BR><BR>
     * Calls Slurpee.slurpStream( in, false );
     */
    static
    public String slurpStream(InputStream in) throws IOException {
        return slurpStream(in, false);
    } // slurpStream
    
    /**
     * Constructs and returns a new <code>String</code> from the contents of
     * <code>in</code>.  If <code>anTrim</code> is true then the result has 
     * linebreaks removed.
     */
    static
    public String slurpStream(InputStream in, boolean anTrim) throws IOException {
        // Bytes are decoded with the platform default charset. Closing this reader at the end also
        // closes in, so callers always get their stream back closed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer stringBuf = new StringBuffer();
        String line;
        do {
            // readLine strips \n, \r\n and \r alike, so breaks come out as \n and the last line
            // gets one even if the input had none: "a\r\nb" gives "a\nb\n", or "ab" with anTrim.
            // An empty stream gives "".
            line = reader.readLine();
            if (line != null) {
                stringBuf.append( line );
                if (!anTrim) {
                    stringBuf.append("\n");
                }
            }
        } while (line != null);
        reader.close();
        return stringBuf.toString();
    } // slurpStream	
} // class Slurpee
