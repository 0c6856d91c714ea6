/*
 * Loads the user's preferences once, in the constructor, from preferences.properties in the user
 * data directory, keyed by the enum constant's name, such as PREF_SSH_KEY_OVERRIDE=true. A missing
 * file leaves every key unset. A file that exists but cannot be read makes the constructor throw
 * IllegalStateException.
 */
package be.zalbera.ilabt.jfed.preferences;

import be.zalbera.ilabt.jfed.util.JFedUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The user's preferences, read from preferences.properties in the program's data folder. An unset
 * key gives null, or false for a boolean.
 */
public class JFedPreferences {

    public enum PreferenceKey {
        PREF_SSH_KEY_OVERRIDE,
        PREF_SSH_PUBLIC_KEY_FILE,
        PREF_SSH_PRIVATE_KEY_FILE,
        PREF_SSH_PUBLIC_KEY_TEXT,
        PREF_SSH_PRIVATE_KEY_TEXT,
        PREF_PUTTY_KEY_OVERRIDE,
        PREF_PUTTY_KEY_FILE
    }

    private final Properties properties = new Properties();

    public JFedPreferences() {
        File file = new File(JFedUtils.getUserDataDirectoryFile(), "preferences.properties");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    public String getString(PreferenceKey key) {
        return properties.getProperty(key.name());
    }

    public boolean getBoolean(PreferenceKey key) {
        // Boolean.parseBoolean returns true only for "true" in any case, so "yes", "1" or an unset
        // key all read as false.
        return Boolean.parseBoolean(getString(key));
    }

    public File getFile(PreferenceKey key) {
        String path = getString(key);
        // The path is wrapped as given; whether the file exists is not checked.
        return path == null ? null : new File(path);
    }
}
