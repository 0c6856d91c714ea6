/*
 * Adapts a GeniUser to the SSH key interface, so the terminal tool can get the user's keys as
 * OpenSSH PEM or PuTTY PPK files. getPrivateKeyFile returns the user's own key file when it has
 * one. Otherwise it falls back to a temporary unencrypted PEM built from the in-memory private
 * key. getPuttyKeyFile prefers an encrypted PPK from PuttyHelper and falls back to an unencrypted
 * PPK generated from the user's RSA key pair. Keys are fetched from geniUser on each call and not
 * stored here.
 */
package be.zalbera.ilabt.jfed.ssh_terminal_tool.ssh_key_info;

import be.zalbera.ilabt.jfed.lowlevel.GeniUser;
import be.zalbera.ilabt.jfed.lowlevel.ssh_key_info.AbstractSshKeyInfo;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.putty.PuTTYPrivateKeyFile;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.putty.PuttyHelper;
import be.zalbera.ilabt.jfed.util.JFedUtils;
import be.zalbera.ilabt.jfed.util.KeyUtil;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.PermanentFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpContentFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpFile;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSshKeyInfo extends AbstractSshKeyInfo {
    private static final Logger LOG = LoggerFactory.getLogger(UserSshKeyInfo.class);
    private GeniUser geniUser;

    public UserSshKeyInfo(GeniUser geniUser) {
        this.geniUser = geniUser;
    }

    @Override
    public TmpFile getPrivateKeyFile() {
        if (geniUser.getPrivateKeyFile()!=null){
            PermanentFile res = new PermanentFile(geniUser.getPrivateKeyFile());
            ensureMatchingPubFile(res);
            return res;
        } else {
            LOG.debug("geniUser has no privateKeyFile. geniUser class: " + geniUser.getClass().getName());
            // Without a key file on disk, the key is written out unencrypted to a temporary PEM.
            return getUnencryptedPrivateKeyFile();
        }
    }

    @Override
    public TmpFile getPuttyKeyFile() {
        String ppkContent = PuttyHelper.getUserEncryptedPPK(geniUser);

        if (ppkContent!=null){
            // The assert only runs with assertions enabled, so any non-null content from
            // PuttyHelper is written out as is.
            assert(ppkContent.contains("aes256-cbc"));
            TmpFile lockedPuttyFile = new TmpContentFile("sshKeyUsrE", ".ppk", ppkContent);
            LOG.debug("UserSshKeyInfo is using encrypted PPK");
            return lockedPuttyFile;
        } else {
            LOG.debug("UserSshKeyInfo falling back to unencrypted PPK");
            // Used when PuttyHelper gives no encrypted content; the result carries the private key
            // unencrypted.
            return getUnlockedPuttyKeyFile();
        }
    }

    @Override
    public TmpFile getUnencryptedPrivateKeyFile() {
        File tmpDir = new File(JFedUtils.getUserDataDirectoryFile(),"tmp");
        if (!tmpDir.exists())
            tmpDir.mkdir();


        // The PEM is re-encoded from the in-memory key on each call, so each call builds a new
        // temporary file object.
        String pemKey=new String(KeyUtil.privateKeyToAnyPem(geniUser.getPrivateKey()));

        TmpContentFile unlockedPrivateKeyFile = new TmpContentFile("sshKeyUsrUE", ".pem", pemKey, true);
        ensureMatchingPubFile(unlockedPrivateKeyFile);
        return unlockedPrivateKeyFile;
    }

    @Override
    public TmpFile getUnlockedPuttyKeyFile() {
        File tmpDir = new File(JFedUtils.getUserDataDirectoryFile(),"tmp");
        if (!tmpDir.exists())
            tmpDir.mkdir();


        //unencrypted ppk content
        String ppkContent = PuTTYPrivateKeyFile.createContent("jFed-tmp-ppk", (RSAPublicKey) geniUser.getPublicKey(), (RSAPrivateCrtKey) geniUser.getPrivateKey(), null);
        TmpContentFile unlockedPuttyFile = new TmpContentFile("sskKeyUsrE", ".ppk", ppkContent);
        return unlockedPuttyFile;
    }

    @Override
    public boolean hasUnencryptedPrivateKey() {
        // Returns true without checking geniUser, because every fallback path re-encodes
        // geniUser.getPrivateKey().
        return true;
    }

    @Override
    public PublicKey getPublicKey() {
        // A null user yields null here, while the other methods call geniUser directly.
        if (geniUser != null)
            return geniUser.getPublicKey();
        else
            return null;
    }

    @Override
    public PrivateKey getPrivateKey() {
        return geniUser.getPrivateKey();
    }
}
