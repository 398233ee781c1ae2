package io.lanrara.common.util;

import io.lanrara.common.util.type.RandomCharEnumType;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomUtil {

    private RandomUtil() {
    }

    /** A random string of the given length from the type's characters, in lower case if asked. */
    public static String generateRandomString(RandomCharEnumType charType, int length, boolean lowerCase) throws NoSuchAlgorithmException {
        String characters = lowerCase ? charType.getCharacters().toLowerCase() : charType.getCharacters();
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(characters.charAt(random.nextInt(characters.length())));
        }
        return sb.toString();
    }
}
