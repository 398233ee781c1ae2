package io.lanrara.common.util;

import java.security.SecureRandom;

public final class RandomUtil {

    private static final String CODE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /** The prefix and then the pattern, each '*' of it replaced by a random letter or digit. */
    public static String getRandomCode(String pattern, String prefix) {
        StringBuilder code = new StringBuilder(prefix);
        for (char c : pattern.toCharArray()) {
            code.append(c == '*' ? CODE_CHARACTERS.charAt(RANDOM.nextInt(CODE_CHARACTERS.length())) : c);
        }
        return code.toString();
    }
}
