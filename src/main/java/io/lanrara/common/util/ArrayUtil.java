package io.lanrara.common.util;

import java.lang.reflect.Array;
import java.util.List;

public final class ArrayUtil {

    private ArrayUtil() {
    }

    @SafeVarargs
    public static <T> T[] make(T... elements) {
        // Returns the varargs array itself, so passing an existing array gives back that same
        // array.
        return elements;
    }

    /** The list's elements in an array of the type. */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> type, List<? extends T> list) {
        // The array has the runtime type and exactly the list's size, so toArray fills it in
        // place.
        return list.toArray((T[]) Array.newInstance(type, list.size()));
    }
}
