package be.zalbera.ilabt.jfed.lowlevel;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The logged-in user: the key pair and the file the private key was read from (null when none).
 */
public class GeniUser {
    private final File privateKeyFile;
    private final PrivateKey privateKey;
    private final PublicKey publicKey;

    public GeniUser(File privateKeyFile, PrivateKey privateKey, PublicKey publicKey) {
        this.privateKeyFile = privateKeyFile;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public File getPrivateKeyFile() {
        return privateKeyFile;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
