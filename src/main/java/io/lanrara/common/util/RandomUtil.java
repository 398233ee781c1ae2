package io.lanrara.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomUtil {

    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private RandomUtil() {
    }

    /** A random id of upper-case letters and digits. */
    public static String generateRandomId(int length) throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
        }
        return id.toString();
    }
}
