package be.zalbera.ilabt.jfed.util.tmp_file_helpers;

import java.io.File;

/**
 * An existing file, used as it is.
 */
public class PermanentFile implements TmpFile {
    private final File file;

    public PermanentFile(File file) {
        this.file = file;
    }

    @Override
    public File getFile() {
        return file;
    }
}
