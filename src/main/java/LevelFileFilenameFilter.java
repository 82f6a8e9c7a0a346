/*
 * Accepts level files. On Mac OS X it accepts a file whose stored file type equals the code tested
 * below. On any system it accepts a name ending in .dat or .DAT.
 */
import com.apple.eio.FileManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.solrono.application.Application;

public class LevelFileFilenameFilter implements FilenameFilter 
{
    public boolean accept(File dir, String name)
    {
        // Stays 0 off Mac OS X or when the file is missing, so only the name test decides.
        long type = 0;
        try {
            File testFile = new File(dir, name);
            if (Application.MACOSX && testFile != null && testFile.exists())
                type = FileManager.getFileType(dir.getPath() + System.getProperty("file.separator") + name);

            return (type == 0x43614c76) || name.endsWith(".dat") || name.endsWith(".DAT"); // 'CaLv'
        } catch (IOException e) {
            // A failed type lookup logs the path and name, then rejects the file.
            System.out.println(dir.getPath() + " " +  name);
        }
        return (false);
    }

} // LevelFileFilenameFilter
