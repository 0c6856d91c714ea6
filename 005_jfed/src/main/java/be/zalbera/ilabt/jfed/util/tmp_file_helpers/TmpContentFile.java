package be.zalbera.ilabt.jfed.util.tmp_file_helpers;

import be.zalbera.ilabt.jfed.util.IOUtils;
import be.zalbera.ilabt.jfed.util.JFedUtils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A temporary file with the given content in the program's tmp folder, deleted when the program
 * exits; readable by its owner only when ownerOnly is set (as SSH tools demand of key files).
 */
public class TmpContentFile implements TmpFile {
    private final File file;

    public TmpContentFile(String prefix, String suffix, String content) {
        this(prefix, suffix, content, false);
    }

    public TmpContentFile(String prefix, String suffix, String content, boolean ownerOnly) {
        try {
            File tmpDir = new File(JFedUtils.getUserDataDirectoryFile(), "tmp");
            tmpDir.mkdirs();
            file = File.createTempFile(prefix, suffix.startsWith(".") ? suffix : "." + suffix, tmpDir);
            file.deleteOnExit();
            if (ownerOnly) {
                file.setReadable(false, false);
                file.setWritable(false, false);
                file.setReadable(true, true);
                file.setWritable(true, true);
            }
            IOUtils.stringToFile(file, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public File getFile() {
        return file;
    }
}
