/*
 * Character sets for random strings, each an EnumType constant carrying the characters that
 * RandomUtil draws from.
 */
package io.lanrara.common.util.type;

import io.lanrara.common.enumeration.EnumType;

import lombok.Getter;

/**
 * The characters a random string is made of.
 */
@Getter
public class RandomCharEnumType extends EnumType<RandomCharEnumType> {

    /**
     * CHARACTER holds only the 26 upper-case Latin letters; RandomUtil lower-cases them when
     * asked, so no separate lower-case set is needed.
     */
    public static final RandomCharEnumType CHARACTER = new RandomCharEnumType(1, "CHARACTER", "Character", "영문자", "global.type.random.char.character", "ABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * Lombok's class-level getter exposes this as getCharacters().
     */
    private final String characters;

    public RandomCharEnumType(int order, String type, String friendlyType, String description, String messageKey, String characters) {
        super(order, type, friendlyType, description, messageKey);
        this.characters = characters;
    }
}
