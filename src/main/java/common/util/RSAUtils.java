/*
 * Encrypts strings with the public half of a device-local RSA key pair and decrypts them with the
 * private half, turning ciphertext into text through Base64Utils. Both public methods first call
 * generateKeyPair, which creates the pair if needed and reloads both keys from their files into
 * the shared static fields. Any failure is printed and turned into a null result, so callers must
 * check for null.
 */
package common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * RSA非对称加密算法(加密/解密)
 * RSAUtils
 * 
 */
public class RSAUtils {

	private static String ALGORITHM = "RSA";
	// Mode and padding named in full, so no provider falls back to RSA without padding.
	private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private static Key privateKey;
	private static Key publicKey;

	/**
	 * With a 512-bit modulus and PKCS#1 v1.5 padding one block holds at most 64 - 11 = 53 bytes,
	 * so a longer source makes doFinal throw and encrypt return null.
	 */
	private static int KEY_SIZE = 512;

    private static String PUBLIC_KEY_FILE = "secure/public.rsa";
    private static String PRIVATE_KEY_FILE = "secure/private.rsa";

    // The pair is made on this device on first use and kept in the app's private files; no key ships in the app.
    private static void generateKeyPair(Context context) {
        try {
            File publicFile = new File(context.getFilesDir(), PUBLIC_KEY_FILE);
            File privateFile = new File(context.getFilesDir(), PRIVATE_KEY_FILE);
            // If either file is missing both are rewritten with a fresh pair, so the two on disk
            // always match; text encrypted under an older pair then no longer decrypts.
            if (!publicFile.exists() || !privateFile.exists()) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
                generator.initialize(KEY_SIZE);
                KeyPair keyPair = generator.generateKeyPair();
                publicFile.getParentFile().mkdirs();
                ObjectOutputStream out1 = new ObjectOutputStream(new FileOutputStream(publicFile));
                ObjectOutputStream out2 = new ObjectOutputStream(new FileOutputStream(privateFile));
                out1.writeObject(keyPair.getPublic());
                out2.writeObject(keyPair.getPrivate());
                out1.close();
                out2.close();
            }
            // Keys are read back through Java serialization on every call, even right after
            // writing; if this throws, the fields keep whatever they held before, possibly null.
            ObjectInputStream in1 = new ObjectInputStream(new FileInputStream(publicFile));
            ObjectInputStream in2 = new ObjectInputStream(new FileInputStream(privateFile));

            //获取公钥和私钥
            publicKey = (Key) in1.readObject();
            privateKey = (Key) in2.readObject();

            in1.close();
            in2.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 公钥加密
	 * encrypt
	 * @param source
	 * @return
	 */
	public static String encrypt(String source, Context context) {
        generateKeyPair(context);
		String result = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// getBytes here and new String in decrypt both use the platform default charset, so
			// text round-trips only where that default matches.
			byte[] sourceBytes = source.getBytes();
			byte[] encryptedBytes = cipher.doFinal(sourceBytes);
			result = Base64Utils.encode(encryptedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 私钥解密
	 * decrypt
	 * @param cryptograph
	 * @return
	 */
	public static String decrypt(String cryptograph, Context context) {
		generateKeyPair(context);
		String result = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] encryptedBytes = Base64Utils.decode(cryptograph);
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			result = new String(decryptedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
