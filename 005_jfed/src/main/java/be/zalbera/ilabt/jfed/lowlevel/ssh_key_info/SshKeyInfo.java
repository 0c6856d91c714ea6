package be.zalbera.ilabt.jfed.lowlevel.ssh_key_info;

import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpFile;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The SSH keys to log in to nodes with, and the key files an SSH or PuTTY tool is given.
 */
public interface SshKeyInfo {
    TmpFile getPrivateKeyFile();

    TmpFile getPuttyKeyFile();

    TmpFile getUnencryptedPrivateKeyFile();

    TmpFile getUnlockedPuttyKeyFile();

    boolean hasUnencryptedPrivateKey();

    PublicKey getPublicKey();

    PrivateKey getPrivateKey();
}
