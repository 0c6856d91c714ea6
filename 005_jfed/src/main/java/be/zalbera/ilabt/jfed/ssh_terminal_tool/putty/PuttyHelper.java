package be.zalbera.ilabt.jfed.ssh_terminal_tool.putty;

import be.zalbera.ilabt.jfed.lowlevel.GeniUser;
import be.zalbera.ilabt.jfed.util.IOUtils;

import java.io.File;
import java.io.IOException;

/**
 * PuTTY key files for the user.
 */
public class PuttyHelper {

    /**
     * The content of the user's own key file when that is an encrypted PuTTY key; else null.
     */
    public static String getUserEncryptedPPK(GeniUser user) {
        File file = user.getPrivateKeyFile();
        try {
            if (file == null || !file.exists() || !PuTTYPrivateKeyFile.isPuttyPrivateKey(file))
                return null;
            String content = IOUtils.fileToString(file);
            return PuTTYPrivateKeyFile.parse(content).isEncrypted() ? content : null;
        } catch (IOException e) {
            return null;
        }
    }
}
