package io.lanrara.common.enumeration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

/**
 * Base of the extensible type constants. Each constant registers itself under its class and type
 * string, so it can be found back from the string stored in the database.
 */
@Getter
public abstract class EnumType<T extends EnumType<T>> implements Serializable {

    private static final Map<Class<?>, Map<String, EnumType<?>>> TYPES = new ConcurrentHashMap<>();

    private final int order;
    private final String type;
    private final String friendlyType;
    private final String description;
    private final String messageKey;

    protected EnumType(int order, String type, String friendlyType, String description, String messageKey) {
        this.order = order;
        this.type = type;
        this.friendlyType = friendlyType;
        this.description = description;
        this.messageKey = messageKey;
        TYPES.computeIfAbsent(getClass(), key -> new ConcurrentHashMap<>()).putIfAbsent(type, this);
    }

    /** The name shown to the shop's users, in the shop's language. */
    public String getTranslatedType() {
        return description;
    }

    public static <T extends EnumType<?>> T getInstance(Class<T> clazz, String type) {
        return type == null ? null : clazz.cast(registered(clazz).get(type));
    }

    /** The constants of the class, in their order. */
    public static <T extends EnumType<?>> List<T> getInstances(Class<T> clazz) {
        List<T> instances = new ArrayList<>();
        registered(clazz).values().forEach(value -> instances.add(clazz.cast(value)));
        instances.sort((first, second) -> Integer.compare(first.getOrder(), second.getOrder()));
        return instances;
    }

    private static Map<String, EnumType<?>> registered(Class<?> clazz) {
        try {
            // The constants register when their class is initialized.
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return TYPES.getOrDefault(clazz, Map.of());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o != null && getClass() == o.getClass() && Objects.equals(type, ((EnumType<?>) o).type));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), type);
    }

    @Override
    public String toString() {
        return type;
    }

    /** The constants of the class, in their order (as {@link #getInstances}). */
    public static <T extends EnumType<?>> List<T> getTypes(Class<T> clazz) {
        return getInstances(clazz);
    }
}
