/*
 * Reads and writes RSA private keys in PuTTY's text key format, where the first header is
 * PuTTY-User-Key-File-2. Parsing splits the text into a header map. From that map it decodes the
 * public key and the encryption flag, and for unencrypted files it also decodes the private key.
 * Encrypted files keep only the map until unlock supplies a passphrase; unlock decrypts the
 * private blob with AES-256-CBC and checks the HMAC-SHA1 stored in Private-MAC. Writing goes the
 * other way: createContent fills a fresh map from the given keys, encrypts the private blob when a
 * passphrase is given, computes the MAC last and renders the headers in a fixed order.
 */
package be.zalbera.ilabt.jfed.ssh_terminal_tool.putty;

import be.zalbera.ilabt.jfed.util.IOUtils;
import be.zalbera.ilabt.jfed.util.KeyUtil;
import be.zalbera.ilabt.jfed.util.TextUtil;

import ch.ethz.ssh2.crypto.cipher.AES;
import ch.ethz.ssh2.crypto.cipher.CBCMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PuTTYPrivateKeyFile {
    private static final Logger LOG = LoggerFactory.getLogger(PuTTYPrivateKeyFile.class);

    /**
     * Unchecked, so parsing helpers and unlock can report format errors without declaring them.
     * Because the class is private, outside callers can only catch it as a RuntimeException.
     */
    private static class MalformedPPKException extends RuntimeException {
        private MalformedPPKException() {
        }

        private MalformedPPKException(String message) {
            super(message);
        }

        private MalformedPPKException(String message, Throwable cause) {
            super(message, cause);
        }

        private MalformedPPKException(Throwable cause) {
            super(cause);
        }

        private MalformedPPKException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }
    }

    private RSAPublicKey publicKey;
    /**
     * Null while an encrypted file has not been unlocked, and reset to null when unlock's MAC
     * check fails; getPrivateKey relies on this to decide whether to throw.
     */
    private RSAPrivateCrtKey privateKey;
    private boolean encrypted;

    /**
     * Maps header name to value. For a header ending in "-Lines", the value is the following lines
     * joined with no separator. calcMac and the getters read this map after parsing.
     */
    private Map<String, String> lines = new HashMap<>();

    /**
     * Instances come only from parse, or are built briefly inside createContent.
     */
    private PuTTYPrivateKeyFile() {
    }

    /**
     * The Encryption header must be decoded before the private key is attempted, because only
     * unencrypted files can be decoded without a passphrase. An encrypted result therefore has a
     * public key but no private key until unlock succeeds.
     */
    public static PuTTYPrivateKeyFile parse(String content) {
        PuTTYPrivateKeyFile res = new PuTTYPrivateKeyFile();

        res.lines = contentToLines(content);
        // This is an assert, so the algorithm check runs only when assertions are enabled.
        assert res.lines.get("PuTTY-User-Key-File-2").equals("ssh-rsa");

        res.publicKey = linesToPublicKey(res.lines);
        res.encrypted = linesToEncrypted(res.lines);
        if (!res.isEncrypted()) {
            res.privateKey = linesToPrivateKey(res.lines, null);
        }

        return res;
    }

    public static PuTTYPrivateKeyFile read(File file) throws IOException {
        String content = IOUtils.fileToString(file);
        return parse(content);
    }

    /**
     * Reads just the first line, so large files are never loaded. An empty file gives a null line
     * and therefore false.
     */
    public static boolean isPuttyPrivateKey(File file) throws IOException {
        BufferedReader r = new BufferedReader(new FileReader(file));
        String firstLine = r.readLine();
        r.close();
        return firstLine != null && isPuttyPrivateKey(firstLine);
    }

    /**
     * A prefix test on the text; nothing after the first header name is checked.
     */
    public static boolean isPuttyPrivateKey(String fileContent) {
        return fileContent.startsWith("PuTTY-User-Key-File-2");
    }

    private static Map<String, String> contentToLines(String content) {
        BufferedReader r = new BufferedReader(new StringReader(content));
        Map<String, String> lines = new HashMap<>();
        try {
            String line;
            while (((line = r.readLine()) != null)) {
                // A result of 0 or less rejects blank lines, lines without ": " and lines starting
                // with ": ", since every header needs a non-empty name.
                int colonPos = line.indexOf(": ");
                if (colonPos <= 0) {
                    throw new MalformedPPKException("PPK contains invalid line: \"" + line + "\"");
                }
                String key = line.substring(0, colonPos);
                String value = line.substring(colonPos + 2);
                // A repeated header overwrites the earlier value, because both branches put into
                // the same HashMap.
                if (!key.endsWith("-Lines")) {
                    lines.put(key, value);
                } else {
                    // For example, "Public-Lines: 4" consumes the next four lines verbatim. A
                    // count that is not a number throws NumberFormatException.
                    int lineCount = Integer.parseInt(value);
                    String fullValue = "";
                    for (int i = 0; i < lineCount; i++) {
                        String valLine = r.readLine();
                        if (valLine == null) {
                            throw new MalformedPPKException("PPK ended prematurely." +
                                    " Was reading " + lineCount + " lines for \"" + key + "\" but got EOF at line " + i);
                        }
                        // Joined with no newline, so the base64 chunks form one continuous string
                        // ready for decoding.
                        fullValue += valLine;
                    }
                    lines.put(key, fullValue);
                }
            }
        } catch (IOException e) {
            LOG.error("Failed to parse ppk file: " + e.getMessage(), e);
            // A read failure is logged and yields null rather than an exception.
            return null;
        } finally {
            try {
                r.close();
            } catch (IOException ignored) {
            }
        }
        return lines;
    }

    /**
     * The decoded blob holds three fields, each a 4-byte big-endian length followed by that many
     * bytes: the algorithm name (read and skipped), the exponent e and the modulus n. A blob that
     * is too short fails with BufferUnderflowException.
     */
    private static RSAPublicKey linesToPublicKey(Map<String, String> lines) {
        String pk = lines.get("Public-Lines");
        if (pk == null) {
            throw new MalformedPPKException("PPK contains no \"Public-Lines\" lines");
        }

        byte[] publicLines = Base64.decodeBase64(pk);
        ByteBuffer bb = ByteBuffer.wrap(publicLines).order(ByteOrder.BIG_ENDIAN);

        int algoLen = bb.getInt();
        byte[] algo = new byte[algoLen];
        bb.get(algo);

        int publicExponentLen = bb.getInt();
        byte[] publicExponent = new byte[publicExponentLen];
        bb.get(publicExponent);
        // new BigInteger(byte[]) reads two's-complement bytes, so a leading zero byte keeps a
        // value with its top bit set positive.
        BigInteger publicExponentInt = new BigInteger(publicExponent);

        int modulusLen = bb.getInt();
        byte[] modulus = new byte[modulusLen];
        bb.get(modulus);
        BigInteger modulusInt = new BigInteger(modulus);

        RSAPublicKeySpec spec = new RSAPublicKeySpec(modulusInt, publicExponentInt);
        try {
            KeyFactory keyFact = KeyFactory.getInstance("RSA");
            PublicKey key = keyFact.generatePublic(spec);
            return (RSAPublicKey) key;
        } catch (Exception e) {
            // Any KeyFactory failure is rethrown unchecked with its cause attached.
            throw new RuntimeException("Error creating RSAPublicKey: " + e.getMessage(), e);
        }
    }

    /**
     * Only the exact strings "none" and "aes256-cbc" are accepted; any other value, including a
     * different letter case, throws.
     */
    private static boolean linesToEncrypted(Map<String, String> lines) {
        String enc = lines.get("Encryption");
        if (enc == null) {
            throw new MalformedPPKException("PPK contains no \"Encryption\" lines");
        }
        if (enc.equals("none")) {
            return false;
        }
        if (enc.equals("aes256-cbc")) {
            return true;
        }
        throw new MalformedPPKException("PPK contains unsupported \"Encryption\" line: \"" + enc + "\"");
    }

    /**
     * Returns null when KeyFactory rejects the spec. With a wrong passphrase the decrypted bytes
     * are random, so the length fields read below can be far too large and throw.
     */
    private static RSAPrivateCrtKey linesToPrivateKey(Map<String, String> lines, String passphrase) {
        String pk = lines.get("Private-Lines");
        if (pk == null) {
            throw new MalformedPPKException("PPK contains no \"Private-Lines\" lines");
        }

        String algorithm = lines.get("PuTTY-User-Key-File-2");
        String encryption = lines.get("Encryption");

        // The public blob is parsed again because RSAPrivateCrtKeySpec also needs n and e.
        String publicLinesString = lines.get("Public-Lines");
        byte[] publicLines = Base64.decodeBase64(publicLinesString);
        ByteBuffer bb = ByteBuffer.wrap(publicLines).order(ByteOrder.BIG_ENDIAN);

        int algoLen = bb.getInt();
        byte[] algo = new byte[algoLen];
        bb.get(algo);

        int publicExponentLen = bb.getInt();
        byte[] publicExponent = new byte[publicExponentLen];
        bb.get(publicExponent);
        BigInteger publicExponentInt = new BigInteger(publicExponent);

        int modulusLen = bb.getInt();
        byte[] modulus = new byte[modulusLen];
        bb.get(modulus);
        BigInteger modulusInt = new BigInteger(modulus);


        String privateLinesString = lines.get("Private-Lines");
        byte[] privateLines = Base64.decodeBase64(privateLinesString);

        // Any value other than "none" takes the decrypt path, and decryptPPkPrivateLines itself
        // accepts only aes256-cbc.
        if (!encryption.equalsIgnoreCase("None")) {
            assert passphrase != null;
            privateLines = PuTTYPrivateKeyFile.decryptPPkPrivateLines(encryption, passphrase, privateLines);
        }

        // The private blob holds d, p, q and iqmp in the same length-prefixed form. Bytes left
        // after iqmp, such as encryption padding, are never read.
        bb = ByteBuffer.wrap(privateLines).order(ByteOrder.BIG_ENDIAN);
        int privateExponentLen = bb.getInt();
        byte[] privateExponent = new byte[privateExponentLen];
        bb.get(privateExponent);
        BigInteger privateExponentInt = new BigInteger(privateExponent);

        int pLen = bb.getInt();
        byte[] p = new byte[pLen];
        bb.get(p);
        BigInteger pInt = new BigInteger(p);

        int qLen = bb.getInt();
        byte[] q = new byte[qLen];
        bb.get(q);
        BigInteger qInt = new BigInteger(q);

        int iqmpLen = bb.getInt();
        byte[] iqmp = new byte[iqmpLen];
        bb.get(iqmp);
        BigInteger iqmpInt = new BigInteger(iqmp);

        // The file stores no CRT exponents, so they are derived here. For example, with p=5, q=11,
        // e=3 and d=27, dmp1 = 27 mod 4 = 3 and dmq1 = 27 mod 10 = 7.
        BigInteger dmp1 = privateExponentInt.mod(pInt.subtract(BigInteger.ONE));
        BigInteger dmq1 = privateExponentInt.mod(qInt.subtract(BigInteger.ONE));

        RSAPrivateCrtKeySpec rSAPrivateCrtKeySpec = new RSAPrivateCrtKeySpec(modulusInt, publicExponentInt, privateExponentInt, pInt, qInt, dmp1, dmq1, iqmpInt);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateCrtKey) keyFactory.generatePrivate(rSAPrivateCrtKeySpec);
        } catch (NoSuchAlgorithmException e) {
            LOG.error("Error while creating Rsa Private Key: " + e.getMessage(), e);
            return null;
        } catch (InvalidKeySpecException e) {
            LOG.error("Error while creating Rsa Private Key: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Hex produces lowercase digits, so the stored MAC must be lowercase to match. The "error"
     * result of calcMac never equals a hex MAC, so a failed calculation counts as a mismatch.
     */
    private boolean verifyMac(String passphrase) {
        String mac = calcMac(passphrase);
        return mac.equals(lines.get("Private-MAC"));
    }

    /**
     * Null when the file has no Comment header.
     */
    public String getComment() {
        return lines.get("Comment");
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * The key is decoded before the MAC check because the MAC covers the decoded private fields. A
     * wrong passphrase yields garbage plaintext, which the MAC mismatch reports (and drops) unless
     * decoding the garbage throws first.
     */
    public void unlock(String passphrase) {
        privateKey = linesToPrivateKey(lines, passphrase);

        if (!verifyMac(passphrase)) {
            privateKey = null;
            throw new MalformedPPKException("PPK file MAC is incorrect.");
        }
    }

    /**
     * Succeeds for unencrypted files and after a successful unlock. Otherwise privateKey is null
     * and this throws.
     */
    public PrivateKey getPrivateKey() {
        if (privateKey != null) {
            return privateKey;
        }
        assert isEncrypted();
        throw new RuntimeException("PPK file is encrypted. Cannot retrieve private key without passphrase.");
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * Produces a single line such as "ssh-rsa AAAA... comment". Newlines are stripped so that
     * wrapped values still give one line.
     */
    public String getPublicKeyOpenSshString() {
        String algo = lines.get("PuTTY-User-Key-File-2");
        String pubkey = lines.get("Public-Lines").replace("\n", "");
        String comment = lines.get("Comment");
        return algo + " " + pubkey + " " + comment;
    }

    /**
     * Renders one header as "Name: value" followed by a newline.
     */
    private static String singleLinesMaker(Map<String, String> lines, String key) {
        String val = lines.get(key);
        return key + ": " + val + "\n";
    }

    /**
     * The line count is the number of newlines plus one, after dropping one trailing newline. For
     * example, "abc\ndef" gives 1 + 1 = 2, so the output is "Public-Lines: 2", then "abc", then
     * "def".
     */
    private static String multiLinesMaker(Map<String, String> lines, String key) {
        String val = lines.get(key);
        if (val.endsWith("\n")) {
            val = val.substring(0, val.length() - 1);
        }
        int valLineCount = val.length() - val.replace("\n", "").length() + 1;
        return key + ": " + valLineCount + "\n" + val + "\n";
    }

    /**
     * Headers are written in a fixed order whatever the map order, because HashMap iteration order
     * is unspecified.
     */
    private static String linesToContent(Map<String, String> lines) {
        return singleLinesMaker(lines, "PuTTY-User-Key-File-2") +
                singleLinesMaker(lines, "Encryption") +
                singleLinesMaker(lines, "Comment") +
                multiLinesMaker(lines, "Public-Lines") +
                multiLinesMaker(lines, "Private-Lines") +
                singleLinesMaker(lines, "Private-MAC");
    }

    /**
     * HMAC-SHA1 over five fields, each prefixed by its 4-byte big-endian length: algorithm,
     * encryption, comment, the decoded public blob and the private blob. The instance's privateKey
     * must already be set; unlock sets it just before verifyMac, and createContent sets it on the
     * new instance.
     */
    private String calcMac(String passphrase) {
        try {
            // MAC key is SHA-1 of a fixed prefix followed by the passphrase
            MessageDigest passMd = MessageDigest.getInstance("SHA-1");
            passMd.update("putty-private-key-file-mac-key".getBytes(Charset.forName("US-ASCII")));
            if (passphrase != null)
                passMd.update(passphrase.getBytes(Charset.forName("US-ASCII")));
            byte[] keyBytes = passMd.digest();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] algoBytes = lines.get("PuTTY-User-Key-File-2").getBytes(Charset.forName("US-ASCII"));
            byte[] encBytes = lines.get("Encryption").getBytes(Charset.forName("US-ASCII"));
            byte[] commentBytes = lines.get("Comment").getBytes(Charset.forName("US-ASCII"));
            byte[] pubKeyBytes = Base64.decodeBase64(lines.get("Public-Lines").getBytes(Charset.forName("US-ASCII")));
            // With a passphrase the private bytes are padded to a multiple of 16, so the MAC
            // covers the padded plaintext rather than the ciphertext.
            byte[] privKeyBytes = getMacPrivateKeyBytes(privateKey, passphrase);

            // Integer.SIZE is 32 bits, so each length prefix takes 4 bytes. For example, "ssh-rsa"
            // (7), "none" (4) and an empty comment (0) add 11 + 8 + 4 = 23 bytes before the two
            // key blobs.
            final int INT_SIZE = (Integer.SIZE / 8);

            int totalMacLen;
            totalMacLen = INT_SIZE + algoBytes.length;
            totalMacLen += INT_SIZE + encBytes.length;
            totalMacLen += INT_SIZE + commentBytes.length;
            totalMacLen += INT_SIZE + pubKeyBytes.length;
            totalMacLen += INT_SIZE + privKeyBytes.length;

            byte[] macDataBytes = new byte[totalMacLen];
            ByteBuffer bbMac = ByteBuffer.wrap(macDataBytes);

            bbMac.putInt(algoBytes.length);
            bbMac.put(algoBytes);
            bbMac.putInt(encBytes.length);
            bbMac.put(encBytes);
            bbMac.putInt(commentBytes.length);
            bbMac.put(commentBytes);
            bbMac.putInt(pubKeyBytes.length);
            bbMac.put(pubKeyBytes);
            bbMac.putInt(privKeyBytes.length);
            bbMac.put(privKeyBytes);

            byte[] rawHmac = mac.doFinal(macDataBytes);
            byte[] hexBytes = new Hex().encode(rawHmac);
            // A 20-byte HMAC becomes 40 hex characters.
            return new String(hexBytes, "UTF-8");

        } catch (NoSuchAlgorithmException e) {
            LOG.error("Failed to calculate PPK MAC: " + e.getMessage(), e);
            // Each failure is logged and returns the "error" string instead of throwing, so
            // verifyMac simply sees a mismatch.
            return "error";
        } catch (InvalidKeyException e) {
            LOG.error("Failed to calculate PPK MAC: " + e.getMessage(), e);
            return "error";
        } catch (UnsupportedEncodingException e) {
            LOG.error("Failed to calculate PPK MAC: " + e.getMessage(), e);
            return "error";
        }
    }

    /**
     * Builds the plaintext private blob in the layout that linesToPrivateKey reads back. The
     * result is used both as MAC input and as data to encrypt.
     */
    private static byte[] getMacPrivateKeyBytes(RSAPrivateCrtKey rsaPrivateCrtKey, String passphrase) {
        BigInteger privExp = rsaPrivateCrtKey.getPrivateExponent();
        BigInteger p = rsaPrivateCrtKey.getPrimeP();
        BigInteger q = rsaPrivateCrtKey.getPrimeQ();
        BigInteger iqmp = rsaPrivateCrtKey.getCrtCoefficient();

        // toByteArray gives the shortest two's-complement form and adds a 0x00 byte when the top
        // bit is set. This matches how new BigInteger reads the values back.
        byte[] privExpBytes = privExp.toByteArray();
        byte[] pBytes = p.toByteArray();
        byte[] qBytes = q.toByteArray();
        byte[] iqmpBytes = iqmp.toByteArray();

        // The total is four 4-byte prefixes, 16 bytes, plus the four value lengths.
        int totalLen = 4 + privExpBytes.length + 4 + pBytes.length + 4 + qBytes.length + 4 + iqmpBytes.length;
        byte[] privKeyBytes = new byte[totalLen];
        ByteBuffer bb = ByteBuffer.wrap(privKeyBytes).order(ByteOrder.BIG_ENDIAN);
        bb.clear();
        bb.putInt(privExpBytes.length);
        bb.put(privExpBytes);
        bb.putInt(pBytes.length);
        bb.put(pBytes);
        bb.putInt(qBytes.length);
        bb.put(qBytes);
        bb.putInt(iqmpBytes.length);
        bb.put(iqmpBytes);
        assert bb.position() == totalLen : "bb.position() (" + bb.position() + ") != totalLen (" + totalLen + ")";

        // Only encrypted output is padded, so an unencrypted blob ends exactly after iqmp.
        if (passphrase != null) {
            privKeyBytes = padPPkPrivateLinesForEncryption(privKeyBytes);
        }

        return privKeyBytes;
    }

    /**
     * The same padded bytes that calcMac hashes are encrypted here with aes256-cbc, keeping the
     * MAC and the ciphertext consistent. The base64 text is then wrapped at 64 characters.
     */
    private static String privateKeyToLines(RSAPrivateCrtKey privateKey, String passphrase) {
        byte[] privKeyBytes = getMacPrivateKeyBytes(privateKey, passphrase);
        if (passphrase != null) {
            byte[] encyPrivKeyBytes = encryptPPkPrivateLines("aes256-cbc", passphrase, privKeyBytes);
            return TextUtil.wrap(new String(Base64.encodeBase64(encyPrivKeyBytes), Charset.forName("UTF-8")), 64);
        } else {
            return TextUtil.wrap(new String(Base64.encodeBase64(privKeyBytes), Charset.forName("UTF-8")), 64);
        }
    }

    /**
     * The public key data from KeyUtil is wrapped to 64-character lines.
     */
    private static String publicKeyToLines(RSAPublicKey publicKey) {
        String publicLine = KeyUtil.rsaPublicKeyToOpenSshAuthorizedKeysFormatData(publicKey);
        return TextUtil.wrap(publicLine, 64);
    }

    /**
     * Builds a throwaway instance only so that calcMac can read its map and privateKey; just the
     * rendered text is returned. A null comment is stored as an empty string, so the MAC and the
     * output both use "".
     */
    public static String createContent(String comment,
                                       RSAPublicKey publicKey,
                                       RSAPrivateCrtKey privateKey,
                                       String pass) {
        PuTTYPrivateKeyFile res = new PuTTYPrivateKeyFile();
        res.publicKey = publicKey;
        res.privateKey = privateKey;
        // A non-null passphrase, even an empty one, selects encryption.
        res.encrypted = (pass != null);
        res.lines.put("PuTTY-User-Key-File-2", "ssh-rsa");
        res.lines.put("Comment", (comment == null ? "" : comment));

        if (pass != null) {
            res.lines.put("Encryption", "aes256-cbc");
        } else {
            res.lines.put("Encryption", "none");
        }

        res.lines.put("Public-Lines", publicKeyToLines(publicKey));
        res.lines.put("Private-Lines", privateKeyToLines(privateKey, pass));
        // Computed last, because calcMac reads every other header plus the privateKey field set
        // above.
        res.lines.put("Private-MAC", res.calcMac(pass));

        return linesToContent(res.lines);
    }

    /**
     * Writes the same text that createContent returns; any write error handling lies in
     * IOUtils.stringToFile.
     */
    public static void createFile(String comment,
                                  RSAPublicKey publicKey,
                                  RSAPrivateCrtKey privateKey,
                                  File file,
                                  String pass) {
        String content = createContent(comment, publicKey, privateKey, pass);
        IOUtils.stringToFile(file, content);
    }

    // 32 byte AES key: SHA-1 of counter 0 + passphrase, followed by the first 12 bytes of SHA-1 of counter 1 + passphrase
    private static byte[] passPhraseToPuttyKey(String passphrase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");

            digest.update(new byte[]{0, 0, 0, 0});
            digest.update(passphrase.getBytes());
            // digest() resets the MessageDigest, so the second hash starts fresh rather than
            // continuing from the first.
            byte[] key1 = digest.digest();

            digest.update(new byte[]{0, 0, 0, 1});
            digest.update(passphrase.getBytes());
            byte[] key2 = digest.digest();

            // 20 bytes from the first hash plus 12 from the second give 32 bytes, a 256-bit AES
            // key.
            byte[] r = new byte[32];
            System.arraycopy(key1, 0, r, 0, 20);
            System.arraycopy(key2, 0, r, 20, 12);
            return r;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The input length must be a multiple of the 16-byte AES block size. Decryption starts from an
     * IV of sixteen zero bytes.
     */
    private static byte[] decryptPPkPrivateLines(String encryption, String pass, byte[] data) {
        assert data.length % 16 == 0 : "data.length=" + data.length + " data.length%16=" + (data.length % 16);
        if (encryption.equals("aes256-cbc")) {
            AES aes = new AES();
            byte[] key = passPhraseToPuttyKey(pass);
            aes.init(false, key);

            CBCMode cbc = new CBCMode(aes, new byte[16], false);

            LOG.trace("DEC cbc.getBlockSize()=" + cbc.getBlockSize() + " data.length=" + data.length + " d.len/bs=" + (data.length * 1.0 / cbc.getBlockSize()));

            byte[] res = new byte[data.length];
            // CBC ties each block to the one before it, so blocks are processed in order. For
            // example, 656 bytes make 656 / 16 = 41 blocks.
            for (int i = 0; i < (data.length / cbc.getBlockSize()); i++) {
                cbc.transformBlock(data, i * cbc.getBlockSize(), res, i * cbc.getBlockSize());
            }

            return res;
        } else {
            throw new RuntimeException("Unsupported encryption: \"" + encryption + "\"");
        }

    }

    /**
     * Rounds up to the next multiple of 16. For example, 100 + 15 = 115, and 115 - 115 % 16 = 112,
     * so 12 padding bytes are added.
     */
    private static byte[] padPPkPrivateLinesForEncryption(byte[] data) {
        final int BLOCK_SIZE = 16;
        int padded_size = data.length + BLOCK_SIZE - 1;
        padded_size -= padded_size % BLOCK_SIZE; //round down to multiple of 16

        byte[] res = new byte[padded_size];
        LOG.trace("Padding " + data.length + " bytes to " + res.length + " diff=" + (res.length - data.length) + " mods:" + (data.length % 16) + " to " + (res.length % 16));
        System.arraycopy(data, 0, res, 0, data.length);
        // Input that is already aligned gives 96 + 15 = 111, and 111 - 15 = 96, so it is returned
        // as an unpadded copy.
        if ((data.length % BLOCK_SIZE) == 0) {
            return res;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(data);
            byte[] padding = digest.digest();
            // SHA-1 gives 20 bytes, which always covers the at most 15 bytes of padding needed.
            System.arraycopy(padding, 0, res, data.length, res.length - data.length);
        } catch (NoSuchAlgorithmException e) {
            // If SHA-1 is unavailable, the padding bytes stay zero.
            LOG.error("SHA-1 not working: " + e.getMessage(), e);
        }
        return res;
    }


    /**
     * Mirrors decryptPPkPrivateLines. The input must already be padded to 16-byte blocks by
     * padPPkPrivateLinesForEncryption.
     */
    private static byte[] encryptPPkPrivateLines(String encryption, String pass, byte[] data) {
        assert data.length % 16 == 0 : "data.length=" + data.length + " data.length%16=" + (data.length % 16);
        if (encryption.equals("aes256-cbc")) {
            byte[] key = passPhraseToPuttyKey(pass);
            assert key.length == 32;

            AES aes = new AES();
            aes.init(true, key); //256bit

            // Uses the same zero IV as decryption, so written files decrypt with
            // decryptPPkPrivateLines.
            CBCMode cbc = new CBCMode(aes, new byte[16], true);

            LOG.trace("ENC cbc.getBlockSize()=" + cbc.getBlockSize() + " data.length=" + data.length + " d.len/bs=" + (data.length * 1.0 / cbc.getBlockSize()));

            byte[] res = new byte[data.length];
            for (int i = 0; i < (data.length / cbc.getBlockSize()); i++) {
                cbc.transformBlock(data, i * cbc.getBlockSize(), res, i * cbc.getBlockSize());
            }

            return res;
        } else {
            throw new RuntimeException("Unsupported encryption: \"" + encryption + "\"");
        }

    }

}
