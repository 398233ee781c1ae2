package io.lanrara.common.util;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** The first element, or null for an empty or null list. */
    public static <T> T getElement(List<T> list) {
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }
}
