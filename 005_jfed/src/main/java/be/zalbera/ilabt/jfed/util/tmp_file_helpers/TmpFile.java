package be.zalbera.ilabt.jfed.util.tmp_file_helpers;

import java.io.File;

/**
 * A file handed to an outside tool: either a permanent file or a temporary one made for it.
 */
public interface TmpFile {
    File getFile();
}
