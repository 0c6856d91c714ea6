/*
 * Builds an SSH key pair from preference settings, where each key may be given as a file path or
 * as inline text. For parsing, the text is used when both are set. The constructor loads the
 * private key and parses it only if it is not encrypted. It then takes the public key either
 * derived from an RSA private key or parsed from OpenSSH authorized_keys text, and records success
 * in complete. The getters turn this material into files: the configured private key file if there
 * is one, otherwise a temporary PEM written from the text or re-encoded from the key, and a PPK
 * generated from both keys. Every private-key file passes through ensureMatchingPubFile from the
 * base class.
 */
package be.zalbera.ilabt.jfed.ssh_terminal_tool.ssh_key_info;

import be.zalbera.ilabt.jfed.lowlevel.ssh_key_info.AbstractSshKeyInfo;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.putty.PuTTYPrivateKeyFile;
import be.zalbera.ilabt.jfed.util.IOUtils;
import be.zalbera.ilabt.jfed.util.JFedUtils;
import be.zalbera.ilabt.jfed.util.KeyUtil;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.PermanentFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpContentFile;
import be.zalbera.ilabt.jfed.util.tmp_file_helpers.TmpFile;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferencesSshKeyInfo extends AbstractSshKeyInfo {
    private static final Logger LOG = LoggerFactory.getLogger(PreferencesSshKeyInfo.class);
    private File pubKeyFile;
    private File privKeyFile;
    private String pubKeyText;
    private String privKeyText;
    private PublicKey publicKey;
    private PrivateKey privateKey;

    private final boolean complete;

    public PreferencesSshKeyInfo(JFedPreferences jFedPreferences, JFedPreferences.PreferenceKey overridePref, JFedPreferences.PreferenceKey pubKeyFilePref, JFedPreferences.PreferenceKey privKeyFilePref , JFedPreferences.PreferenceKey pubKeyTextPref, JFedPreferences.PreferenceKey privKeyTextPref) {
        boolean overrideVal = jFedPreferences.getBoolean(overridePref);
        assert(overrideVal);

        pubKeyFile = jFedPreferences.getFile(pubKeyFilePref);
        privKeyFile = jFedPreferences.getFile(privKeyFilePref);

        pubKeyText = jFedPreferences.getString(pubKeyTextPref);
        privKeyText = jFedPreferences.getString(privKeyTextPref);

        // The assert only fires with assertions enabled; the if below handles the same case at
        // runtime by marking the object incomplete.
        assert(privKeyFile != null || privKeyText != null);

        if (privKeyFile == null && privKeyText == null) {
            LOG.debug("No private key");
            this.complete = false;
            return;
        }

        //attempt to open the private key file:
        if (privKeyText == null) {
            try {
                // Storing the file contents in privKeyText lets the getters that prefer
                // privKeyText use them too.
                privKeyText = IOUtils.fileToString(privKeyFile);
            } catch (IOException e) {
                LOG.debug("Could not open private key file from preferences: " + privKeyFile.getPath() + " error: " + e.getMessage(), e);
                this.complete = false;
                return;
            }
        }

        //parse the private key
        if (!KeyUtil.hasEncryptedRsaPrivateKey(privKeyText))
        {
            try {
                privateKey = KeyUtil.pemToAnyPrivateKey(privKeyText, null);
            } catch (KeyUtil.PEMDecodingException e) {
                LOG.debug("Could not parse private key from preferences (privKeyFile=" + privKeyFile +
                        " privKeyText head=" + (privKeyText==null ? null : privKeyText.substring(0,Math.min(50, privKeyText.length()))) +"). error: " + e.getMessage(), e);
                this.complete = false;
                return;
            }
        }

        //if it is a RSA private key, then we can derive the public key from it:
        if(privateKey!=null && privateKey instanceof RSAPrivateKey){
            RSAPrivateKey rsaPrivateKey=(RSAPrivateKey)privateKey;
            publicKey = KeyUtil.rsaPrivateKeyToRsaPublicKey(rsaPrivateKey);
        }

        if (publicKey==null){
            if (pubKeyFile == null && pubKeyText == null) {
                LOG.debug("No public key");
                this.complete = false;
                return;
            }

            if (pubKeyText == null) {
                try {
                    pubKeyText = IOUtils.fileToString(pubKeyFile);
                } catch (IOException e) {
                    LOG.debug("Could not open public key file from preferences: " + pubKeyFile.getPath() + " error: " + e.getMessage(), e);
                    this.complete = false;
                    return;
                }
            }

            try {
                // Any exception here, including a non-RSA or malformed line, marks the object
                // incomplete rather than propagating.
                publicKey = KeyUtil.openSshAuthorizedKeysFormatRsaPublicKey(pubKeyText);
            } catch (Exception e){
                LOG.debug("Could not parse public key from preferences error: " + e.getMessage(), e);
                this.complete=false;
                return;
            }

            // The keys are compared (modulus and exponent) only when the private key is RSA with CRT
            // fields; in every other case no match check is made.
            if(privateKey instanceof RSAPrivateCrtKey && publicKey instanceof RSAPublicKey ){
                // An RSA private key was already offered to the derivation above. This check
                // therefore runs only when that derivation returned null.
                RSAPrivateCrtKey rsaPrivateKey=(RSAPrivateCrtKey) privateKey;
                if (!rsaPrivateKey.getModulus().equals(((RSAPublicKey) publicKey).getModulus())
                        || !rsaPrivateKey.getPublicExponent().equals(((RSAPublicKey) publicKey).getPublicExponent())) {
                    LOG.debug("Public and private key do not match!");

                    this.complete=false;
                    return;
                }
            }
        } else {
            // The derived public key becomes the only source, so a mismatching public key
            // preference can never be used.
            LOG.debug("Ignoring public key as private key contains public key");
            //drop the public key file and text
            pubKeyFile = null;
            pubKeyText = null;
        }


        assert publicKey != null;
        this.complete=true; //no error, so it's complete
    }

    @Override
    public TmpFile getPrivateKeyFile() {
        // A configured file wins over the text even if the text was what got parsed, and the file
        // is handed out as it is, encrypted or not.
        if (privKeyFile != null) {
            PermanentFile res = new PermanentFile(privKeyFile);
            ensureMatchingPubFile(res);
            return res;
        } else {
            File tmpDir = new File(JFedUtils.getUserDataDirectoryFile(),"tmp");
            if (!tmpDir.exists())
                tmpDir.mkdir();


            TmpContentFile tmpPrivateKeyFile;
            // The original text is preferred; the key is re-encoded to PEM only when no text is
            // held.
            if (privKeyText!=null)
                tmpPrivateKeyFile = new TmpContentFile("sskKeyPrefE", "pem", privKeyText, true);
            else
                tmpPrivateKeyFile = new TmpContentFile("sskKeyPrefE", "pem", new String(KeyUtil.privateKeyToAnyPem(privateKey)), true);

            ensureMatchingPubFile(tmpPrivateKeyFile);
            return tmpPrivateKeyFile;
        }
    }

    @Override
    public TmpFile getPuttyKeyFile() {
        // The PPK is regenerated on each call, and only when both keys were loaded, so an
        // encrypted private key yields null.
        if (publicKey != null && privateKey!= null) {
            return getUnlockedPuttyKeyFile();
        } else {
            return null;
        }
    }

    @Override
    public TmpFile getUnencryptedPrivateKeyFile() {
        // Unencrypted text reuses getPrivateKeyFile, which returns the configured file when one is
        // set rather than a copy of the text.
        if (privKeyText != null && !KeyUtil.hasEncryptedRsaPrivateKey(privKeyText))
            return getPrivateKeyFile();

        // An encrypted key was never parsed, so there is no unencrypted form to write.
        if (privateKey==null)
            return null;

        //this can be a an encrypted or unencrypted PEM file
        String pemKey = privKeyText;
        if (privKeyText==null)
            pemKey = new String(KeyUtil.privateKeyToAnyPem(privateKey));

        //write it to a unencrypted (temporary) pem file
        TmpContentFile unlockedPrivateKeyFile = new TmpContentFile("sskKeyPrefUE", ".pem", pemKey, true);
        ensureMatchingPubFile(unlockedPrivateKeyFile);
        return unlockedPrivateKeyFile;
    }

    @Override
    public TmpFile getUnlockedPuttyKeyFile() {
        if (publicKey != null && privateKey != null) {
            // The casts require an RSA public key and an RSA private key with CRT fields; any
            // other key type throws ClassCastException here.
            String ppkContent = PuTTYPrivateKeyFile.createContent("jFed-tmp-ppk", (RSAPublicKey) publicKey, (RSAPrivateCrtKey) privateKey, null);
            // A new TmpContentFile is built on every call; nothing is cached between calls.
            TmpFile unlockedPuttyFile = new TmpContentFile("sskKeyPrefUE", ".ppk", ppkContent);
            return unlockedPuttyFile;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasUnencryptedPrivateKey() {
        // True exactly when the constructor parsed an unencrypted private key.
        return privateKey!=null;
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
        // When this is false, the keys and texts may be null or only partly set, and the getters
        // can return null or fail.
        return complete;
    }
}
