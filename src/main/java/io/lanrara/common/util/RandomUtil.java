package io.lanrara.common.util;

import io.lanrara.common.util.type.RandomCharEnumType;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomUtil {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One SecureRandom shared by every call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /** A random id of upper-case letters and digits. */
    public static String generateRandomId(int length) throws NoSuchAlgorithmException {
        return random(CHARACTERS, length);
    }

    /** A random string of the given length from the type's characters, in lower case if asked. */
    public static String generateRandomString(RandomCharEnumType charType, int length, boolean lowerCase) throws NoSuchAlgorithmException {
        // The type's characters must not be empty, or nextInt(0) throws IllegalArgumentException.
        return random(lowerCase ? charType.getCharacters().toLowerCase() : charType.getCharacters(), length);
    }

    /** The prefix and then the pattern, each '*' of it replaced by a random letter or digit. */
    public static String getRandomCode(String pattern, String prefix) {
        StringBuilder code = new StringBuilder(prefix);
        for (char c : pattern.toCharArray()) {
            // Only '*' is replaced: prefix "C" and pattern "**-1" give a code such as "CX4-1".
            code.append(c == '*' ? CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())) : c);
        }
        return code.toString();
    }

    private static String random(String characters, int length) {
        // A negative length throws NegativeArraySizeException here; zero gives an empty string.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(characters.charAt(RANDOM.nextInt(characters.length())));
        }
        return sb.toString();
    }
}
