/*
 * Null-tolerant helpers over EnumType constants. Lookups by class and type string go to EnumType's
 * static methods. The equality and membership checks go through Objects.equals and
 * ArrayUtils.contains, so null arguments give a result instead of throwing.
 */
package io.lanrara.common.util;

import io.lanrara.common.enumeration.EnumType;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;

public final class EnumTypeUtil {

    private EnumTypeUtil() {
    }

    public static <T extends EnumType<?>> T getEnumType(Class<T> clazz, String type) {
        return EnumType.getInstance(clazz, type);
    }

    /** An empty or unknown type string gives the default. */
    public static <T extends EnumType<?>> T getEnumType(Class<T> clazz, String type, T defaultType) {
        // Only a null lookup result falls back, so a found constant always wins and a null default
        // makes the result null.
        T found = getEnumType(clazz, type);
        return found == null ? defaultType : found;
    }

    public static String getType(EnumType<?> enumType) {
        return enumType == null ? null : enumType.getType();
    }

    public static <T extends EnumType<?>> List<T> getTypes(Class<T> clazz) {
        return EnumType.getInstances(clazz);
    }

    public static boolean equals(EnumType<?> first, EnumType<?> second) {
        return Objects.equals(first, second);
    }

    /**
     * A null array gives false, and a null enumType is found only when the array holds a null
     * element.
     */
    public static boolean contains(EnumType<?> enumType, EnumType<?>[] types) {
        return ArrayUtils.contains(types, enumType);
    }
}
