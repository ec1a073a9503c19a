// Stand-in for xUtils 2's MD5FileNameGenerator, written for this project: names BitmapUtils' disk
// cache files by the lowercase hex MD5 of the uri.
package com.lidroid.xutils.cache;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // xUtils falls back to the key's hashCode here instead of throwing.
            throw new IllegalStateException(e);
        }
    }
}
