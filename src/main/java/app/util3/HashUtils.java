/*
 * Computes MD5 digests as lowercase hex: text is hashed from its UTF-8 bytes in one call, a file
 * is streamed through the digest in 8 KB chunks, and both share md5() for a fresh MessageDigest
 * per call and toHex() for formatting.
 */
package app.util3;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex, for request signatures, device ids and download checks.
 */
public class HashUtils {

    public static String hash(String text) {
        // Null gives an empty string, not the digest of empty text.
        if (text == null) {
            return "";
        }
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String hashHex(String text) {
        return hash(text);
    }

    /**
     * Returns null when the file can't be read.
     */
    public static String computeFileMd5(String path) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF keeps sign extension out: byte -1 gives (b >> 4) & 0xF = 15 and b &
            // 0xF = 15, so "ff"; each byte yields exactly two digits.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
