package io.lanrara.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** The first element, or null for an empty or null list. */
    public static <T> T getElement(List<T> list) {
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    /** A new changeable list of the elements. */
    @SafeVarargs
    public static <T> List<T> list(T... elements) {
        // Copied into an ArrayList, since Arrays.asList alone is fixed-size and backed by the
        // passed array.
        return new ArrayList<>(Arrays.asList(elements));
    }
}
