package common.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.security.Key;

import javax.crypto.Cipher;

/**
 * RSA非对称加密算法(加密/解密)
 * RSAUtils
 * 
 */
public class RSAUtils {

	private static String ALGORITHM = "RSA";

	private static Key privateKey;
	private static Key publicKey;

	private static int KEY_SIZE = 512;

    private static String PUBLIC_KEY_FILE = "secure/public.rsa";
    private static String PRIVATE_KEY_FILE = "secure/private.rsa";

    private static void generateKeyPair(Context context) {
        try {
            ObjectInputStream oos1 = new ObjectInputStream(context.getAssets().open(PUBLIC_KEY_FILE));
            ObjectInputStream oos2 = new ObjectInputStream(context.getAssets().open(PRIVATE_KEY_FILE));

            //获取公钥和私钥
            publicKey = (Key) oos1.readObject();
            privateKey = (Key) oos2.readObject();

            oos1.close();
            oos2.close();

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
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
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
			Cipher cipher = Cipher.getInstance(ALGORITHM);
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
