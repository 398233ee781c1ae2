/*
 * Sorts entities that implement Priority by their priority value, for ordering siblings.
 */
package io.lanrara.common.jpa.domain.comparator;

import io.lanrara.common.jpa.domain.template.Priority;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Lowest priority first; no priority comes last.
 */
public class PriorityComparator implements Comparator<Priority>, Serializable {

    @Override
    public int compare(Priority first, Priority second) {
        // A null priority sorts after every number, and two nulls compare equal; for example,
        // priorities 3, null, 1 sort to 1, 3, null.
        return Comparator.nullsLast(Comparator.<Integer>naturalOrder()).compare(first.getPriority(), second.getPriority());
    }
}
