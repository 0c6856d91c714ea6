package be.zalbera.ilabt.jfed.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

/**
 * Conversions of keys between Java objects, PEM text and the OpenSSH public key format.
 */
public class KeyUtil {

    public static class PEMDecodingException extends Exception {
        public PEMDecodingException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * The base64 of the ssh-rsa public key blob (name, exponent, modulus), as in authorized_keys.
     */
    public static String rsaPublicKeyToOpenSshAuthorizedKeysFormatData(RSAPublicKey publicKey) {
        try {
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(blob);
            byte[] name = "ssh-rsa".getBytes(StandardCharsets.US_ASCII);
            out.writeInt(name.length);
            out.write(name);
            for (BigInteger value : new BigInteger[]{publicKey.getPublicExponent(), publicKey.getModulus()}) {
                byte[] bytes = value.toByteArray();
                out.writeInt(bytes.length);
                out.write(bytes);
            }
            return Base64.getEncoder().encodeToString(blob.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads an authorized_keys line "ssh-rsa BASE64 [comment]".
     */
    public static RSAPublicKey openSshAuthorizedKeysFormatRsaPublicKey(String line) throws GeneralSecurityException {
        String[] parts = line.trim().split("\\s+");
        if (parts.length < 2 || !parts[0].equals("ssh-rsa"))
            throw new GeneralSecurityException("Not an ssh-rsa public key: " + line);
        ByteBuffer blob = ByteBuffer.wrap(Base64.getDecoder().decode(parts[1]));
        byte[] name = new byte[blob.getInt()];
        blob.get(name);
        byte[] exponent = new byte[blob.getInt()];
        blob.get(exponent);
        byte[] modulus = new byte[blob.getInt()];
        blob.get(modulus);
        return (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
    }

    public static boolean hasEncryptedRsaPrivateKey(String pem) {
        return pem.contains("ENCRYPTED");
    }

    /**
     * Reads an unencrypted PEM private key: PKCS#1 ("RSA PRIVATE KEY") or PKCS#8 ("PRIVATE KEY").
     * An encrypted key is not read: the password is not used.
     */
    public static PrivateKey pemToAnyPrivateKey(String pem, char[] password) throws PEMDecodingException {
        try {
            if (hasEncryptedRsaPrivateKey(pem))
                throw new GeneralSecurityException("Encrypted private keys are not read");
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]*-----", ""));
            KeyFactory rsa = KeyFactory.getInstance("RSA");
            if (pem.contains("BEGIN RSA PRIVATE KEY")) {
                // RSAPrivateKey ::= SEQUENCE { version, n, e, d, p, q, d mod (p-1), d mod (q-1), q^-1 mod p }
                ByteBuffer in = ByteBuffer.wrap(der);
                readDerHeader(in);
                BigInteger[] v = new BigInteger[9];
                for (int i = 0; i < v.length; i++) {
                    int length = readDerHeader(in);
                    byte[] bytes = new byte[length];
                    in.get(bytes);
                    v[i] = new BigInteger(bytes);
                }
                return rsa.generatePrivate(new RSAPrivateCrtKeySpec(v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]));
            }
            return rsa.generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new PEMDecodingException("Could not read the PEM private key: " + e.getMessage(), e);
        }
    }

    /** Skips a DER tag and returns the length of its value. */
    private static int readDerHeader(ByteBuffer in) {
        in.get();
        int length = in.get() & 0xff;
        if (length > 0x7f) {
            int bytes = length & 0x7f;
            length = 0;
            for (int i = 0; i < bytes; i++)
                length = (length << 8) | (in.get() & 0xff);
        }
        return length;
    }

    /**
     * The public key of an RSA private key that holds its public exponent; else null.
     */
    public static RSAPublicKey rsaPrivateKeyToRsaPublicKey(RSAPrivateKey privateKey) {
        if (!(privateKey instanceof RSAPrivateCrtKey))
            return null;
        try {
            RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
            return (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String x509certificateToPem(X509Certificate certificate) {
        try {
            return "-----BEGIN CERTIFICATE-----\n" + TextUtil.wrap(Base64.getEncoder().encodeToString(certificate.getEncoded()), 64)
                    + "\n-----END CERTIFICATE-----\n";
        } catch (CertificateEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static X509Certificate pemToX509Certificate(String pem) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    /**
     * An unencrypted PKCS#8 PEM of the key.
     */
    public static String privateKeyToAnyPem(PrivateKey privateKey) {
        return "-----BEGIN PRIVATE KEY-----\n"
                + TextUtil.wrap(Base64.getEncoder().encodeToString(privateKey.getEncoded()), 64)
                + "\n-----END PRIVATE KEY-----\n";
    }
}
