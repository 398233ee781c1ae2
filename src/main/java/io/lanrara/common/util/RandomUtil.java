package io.lanrara.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomUtil {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /** A random id of upper-case letters and digits. */
    public static String generateRandomId(int length) throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            id.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return id.toString();
    }

    /** The prefix and then the pattern, each '*' of it replaced by a random letter or digit. */
    public static String getRandomCode(String pattern, String prefix) {
        StringBuilder code = new StringBuilder(prefix);
        for (char c : pattern.toCharArray()) {
            code.append(c == '*' ? CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())) : c);
        }
        return code.toString();
    }
}
