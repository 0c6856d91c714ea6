package be.zalbera.ilabt.jfed.lowlevel.ssh_key_info;

import be.zalbera.ilabt.jfed.util.IOUtils;
import be.zalbera.ilabt.jfed.util.KeyUtil;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpContentFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpFile;

import java.io.File;
import java.io.IOException;
import java.security.interfaces.RSAPublicKey;

/**
 * Base of the key infos that hand out private key files.
 */
public abstract class AbstractSshKeyInfo implements SshKeyInfo {

    /**
     * SSH tools look for the public key as the private key file's name plus ".pub": writes it there
     * unless that file already holds this key.
     */
    protected void ensureMatchingPubFile(TmpFile privateKeyFile) {
        if (privateKeyFile == null || !(getPublicKey() instanceof RSAPublicKey))
            return;
        File pubFile = new File(privateKeyFile.getFile().getPath() + ".pub");
        String line = "ssh-rsa " + KeyUtil.rsaPublicKeyToOpenSshAuthorizedKeysFormatData((RSAPublicKey) getPublicKey());
        try {
            if (pubFile.exists() && IOUtils.fileToString(pubFile).trim().startsWith(line))
                return;
        } catch (IOException e) {
            // rewritten below
        }
        IOUtils.stringToFile(pubFile, line + "\n");
        if (privateKeyFile instanceof TmpContentFile)
            pubFile.deleteOnExit();
    }
}
