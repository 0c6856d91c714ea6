package be.zalbera.ilabt.jfed.util;

import java.io.File;

/**
 * Where the program keeps its data.
 */
public class JFedUtils {

    /**
     * The folder .jFed in the user's home, created when missing.
     */
    public static File getUserDataDirectoryFile() {
        File dir = new File(System.getProperty("user.home"), ".jFed");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
