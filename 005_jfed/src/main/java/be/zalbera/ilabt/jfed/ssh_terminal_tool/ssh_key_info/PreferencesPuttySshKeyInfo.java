/*
 * Loads an SSH key pair from a PuTTY key file whose path is stored in preferences, and exposes it
 * through the SshKeyInfo interface. The constructor reads the file once. It keeps the public key,
 * keeps the private key only when the file is not encrypted, and records success in the final
 * complete flag. A read failure is logged and leaves the object incomplete. Of the file getters,
 * only getPuttyKeyFile returns anything: it wraps the configured path as a PermanentFile. The
 * others return null.
 */
package be.zalbera.ilabt.jfed.ssh_terminal_tool.ssh_key_info;

import be.zalbera.ilabt.jfed.lowlevel.ssh_key_info.SshKeyInfo;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.putty.PuTTYPrivateKeyFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.PermanentFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpFile;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferencesPuttySshKeyInfo implements SshKeyInfo {
    private static final Logger LOG = LoggerFactory.getLogger(PreferencesPuttySshKeyInfo.class);
    private File puttyKeyFile;
    private PublicKey publicKey;
    private PrivateKey privateKey;

    private final boolean complete;

    public PreferencesPuttySshKeyInfo(JFedPreferences jFedPreferences, JFedPreferences.PreferenceKey overridePref, JFedPreferences.PreferenceKey puttyKeyFilePref) {
        // The override preference is expected to be true before this class is built. The assert
        // checks that only when assertions are enabled; otherwise the value is read and ignored.
        boolean overrideVal = jFedPreferences.getBoolean(overridePref);
        assert(overrideVal);

        puttyKeyFile = jFedPreferences.getFile(puttyKeyFilePref);

        //attempt to open the private key file:
        try {
            PuTTYPrivateKeyFile ppk = PuTTYPrivateKeyFile.read(puttyKeyFile);
            publicKey = ppk.getPublicKey();
            // An encrypted file leaves privateKey null, so getPrivateKey can return null even when
            // isComplete is true.
            if (!ppk.isEncrypted())
                privateKey = ppk.getPrivateKey();
            else
                privateKey = null;
        } catch (IOException e){
            LOG.error("Failed to read putty key file: " + e.getMessage(), e);
            // complete is final, so each exit path assigns it exactly once; this return skips the
            // assignment to true below.
            this.complete=false;
            return;
        }

        assert publicKey != null;
        complete=true; //no error, so it's complete

    }

    @Override
    public TmpFile getPrivateKeyFile() {
        return null;
    }

    @Override
    public TmpFile getPuttyKeyFile() {
        // The path comes straight from the preference, so it is returned even when the constructor
        // failed to read the file.
        return new PermanentFile(puttyKeyFile);
    }

    @Override
    public TmpFile getUnencryptedPrivateKeyFile() {
        return null;
    }

    @Override
    public TmpFile getUnlockedPuttyKeyFile() {
        return null;
    }

    @Override
    public boolean hasUnencryptedPrivateKey() {
        // Returns false whether or not the constructor loaded an unencrypted private key.
        return false;
    }

    @Override
    public PublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public boolean isComplete() {
        return complete;
    }
}
