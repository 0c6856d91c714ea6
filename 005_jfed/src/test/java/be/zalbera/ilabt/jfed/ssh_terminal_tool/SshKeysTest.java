package be.zalbera.ilabt.jfed.ssh_terminal_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.lowlevel.GeniUser;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences.PreferenceKey;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.putty.PuTTYPrivateKeyFile;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.ssh_key_info.PreferencesPuttySshKeyInfo;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.ssh_key_info.PreferencesSshKeyInfo;
import be.zalbera.ilabt.jfed.ssh_terminal_tool.ssh_key_info.UserSshKeyInfo;
import be.zalbera.ilabt.jfed.util.IOUtils;
import be.zalbera.ilabt.jfed.util.KeyUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SshKeysTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static KeyPair pair;
    private static KeyPair other;
    private String home;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        pair = generator.generateKeyPair();
        other = generator.generateKeyPair();
    }

    @Before
    public void useTemporaryHome() {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    private static RSAPublicKey pub() {
        return (RSAPublicKey) pair.getPublic();
    }

    private static RSAPrivateCrtKey priv() {
        return (RSAPrivateCrtKey) pair.getPrivate();
    }

    private JFedPreferences preferences(String settings) throws Exception {
        File dir = new File(tmp.getRoot(), ".jFed");
        dir.mkdirs();
        Files.writeString(new File(dir, "preferences.properties").toPath(),
                "PREF_SSH_KEY_OVERRIDE=true\nPREF_PUTTY_KEY_OVERRIDE=true\n" + settings);
        return new JFedPreferences();
    }

    private PreferencesSshKeyInfo pemInfo(String settings) throws Exception {
        return new PreferencesSshKeyInfo(preferences(settings), PreferenceKey.PREF_SSH_KEY_OVERRIDE,
                PreferenceKey.PREF_SSH_PUBLIC_KEY_FILE, PreferenceKey.PREF_SSH_PRIVATE_KEY_FILE,
                PreferenceKey.PREF_SSH_PUBLIC_KEY_TEXT, PreferenceKey.PREF_SSH_PRIVATE_KEY_TEXT);
    }

    @Test
    public void anEncryptedPuttyKeyUnlocksWithItsPassphraseOnly() throws Exception {
        File ppk = tmp.newFile("key.ppk");
        PuTTYPrivateKeyFile.createFile("alice@example", pub(), priv(), ppk, "s3cret");
        assertTrue(PuTTYPrivateKeyFile.isPuttyPrivateKey(ppk));

        PuTTYPrivateKeyFile read = PuTTYPrivateKeyFile.read(ppk);
        assertTrue(read.isEncrypted());
        assertEquals("alice@example", read.getComment());
        assertEquals(pub(), read.getPublicKey());
        assertEquals("ssh-rsa " + KeyUtil.rsaPublicKeyToOpenSshAuthorizedKeysFormatData(pub()) + " alice@example",
                read.getPublicKeyOpenSshString());
        assertThrows(RuntimeException.class, read::getPrivateKey);
        assertThrows(RuntimeException.class, () -> read.unlock("wrong"));
        assertThrows(RuntimeException.class, read::getPrivateKey);
        read.unlock("s3cret");
        assertEquals(priv(), read.getPrivateKey());

        PuTTYPrivateKeyFile plain = PuTTYPrivateKeyFile.parse(PuTTYPrivateKeyFile.createContent(null, pub(), priv(), null));
        assertFalse(plain.isEncrypted());
        assertEquals(priv(), plain.getPrivateKey());

        assertFalse(PuTTYPrivateKeyFile.isPuttyPrivateKey(KeyUtil.privateKeyToAnyPem(priv())));
        assertThrows(RuntimeException.class, () -> PuTTYPrivateKeyFile.parse("not a key"));
    }

    @Test
    public void pemKeysFromPreferencesAsFileOrText() throws Exception {
        File pem = tmp.newFile("id_rsa");
        IOUtils.stringToFile(pem, KeyUtil.privateKeyToAnyPem(priv()));
        PreferencesSshKeyInfo fromFile = pemInfo("PREF_SSH_PRIVATE_KEY_FILE=" + pem.getPath() + "\n");
        assertTrue(fromFile.isComplete());
        assertEquals(pub(), fromFile.getPublicKey());
        assertEquals(pem, fromFile.getPrivateKeyFile().getFile());
        assertTrue(IOUtils.fileToString(new File(pem.getPath() + ".pub")).startsWith("ssh-rsa "
                + KeyUtil.rsaPublicKeyToOpenSshAuthorizedKeysFormatData(pub())));
        assertEquals(priv(), PuTTYPrivateKeyFile.read(fromFile.getPuttyKeyFile().getFile()).getPrivateKey());

        PreferencesSshKeyInfo fromText = pemInfo("PREF_SSH_PRIVATE_KEY_TEXT=" + KeyUtil.privateKeyToAnyPem(priv()).replace("\n", "\\n") + "\n");
        File unencrypted = fromText.getUnencryptedPrivateKeyFile().getFile();
        assertEquals(priv(), KeyUtil.pemToAnyPrivateKey(IOUtils.fileToString(unencrypted), null));
        assertTrue(new File(unencrypted.getPath() + ".pub").exists());
    }

    @Test
    public void encryptedMissingAndUnreadableKeys() throws Exception {
        String encrypted = "-----BEGIN RSA PRIVATE KEY-----\\nProc-Type: 4,ENCRYPTED\\nDEK-Info: AES-128-CBC,00\\n\\nAAAA\\n-----END RSA PRIVATE KEY-----";
        String publicLine = "ssh-rsa " + KeyUtil.rsaPublicKeyToOpenSshAuthorizedKeysFormatData(pub()) + " me";
        PreferencesSshKeyInfo locked = pemInfo("PREF_SSH_PRIVATE_KEY_TEXT=" + encrypted + "\nPREF_SSH_PUBLIC_KEY_TEXT=" + publicLine + "\n");
        assertTrue(locked.isComplete());
        assertFalse(locked.hasUnencryptedPrivateKey());
        assertEquals(pub(), locked.getPublicKey());
        assertNull(locked.getPuttyKeyFile());

        assertFalse(pemInfo("PREF_SSH_PRIVATE_KEY_TEXT=" + encrypted + "\n").isComplete());
        assertFalse(pemInfo("PREF_SSH_PRIVATE_KEY_TEXT=-----BEGIN PRIVATE KEY-----\\nbroken\\n-----END PRIVATE KEY-----\n").isComplete());
        assertFalse(pemInfo("PREF_SSH_PRIVATE_KEY_FILE=" + new File(tmp.getRoot(), "missing").getPath() + "\n").isComplete());
    }

    @Test
    public void puttyKeyFromPreferencesAndUserKeys() throws Exception {
        File ppk = tmp.newFile("user.ppk");
        PuTTYPrivateKeyFile.createFile("user", pub(), priv(), ppk, "pw");
        PreferencesPuttySshKeyInfo putty = new PreferencesPuttySshKeyInfo(preferences("PREF_PUTTY_KEY_FILE=" + ppk.getPath() + "\n"),
                PreferenceKey.PREF_PUTTY_KEY_OVERRIDE, PreferenceKey.PREF_PUTTY_KEY_FILE);
        assertTrue(putty.isComplete());
        assertEquals(pub(), putty.getPublicKey());
        assertNull(putty.getPrivateKey());
        assertEquals(ppk, putty.getPuttyKeyFile().getFile());

        UserSshKeyInfo withPpk = new UserSshKeyInfo(new GeniUser(ppk, priv(), pub()));
        assertEquals(IOUtils.fileToString(ppk), IOUtils.fileToString(withPpk.getPuttyKeyFile().getFile()));

        UserSshKeyInfo inMemory = new UserSshKeyInfo(new GeniUser(null, other.getPrivate(), other.getPublic()));
        assertEquals(other.getPrivate(), PuTTYPrivateKeyFile.read(inMemory.getPuttyKeyFile().getFile()).getPrivateKey());
        File pem = inMemory.getUnencryptedPrivateKeyFile().getFile();
        assertEquals(other.getPrivate(), KeyUtil.pemToAnyPrivateKey(IOUtils.fileToString(pem), null));
        assertTrue(IOUtils.fileToString(new File(pem.getPath() + ".pub")).startsWith("ssh-rsa "));
    }
}
