package io.lanrara.common.jpa.domain.template;

/**
 * An entity ordered among its siblings by priority, lowest first.
 */
public interface Priority {

    /**
     * Null means no priority; PriorityComparator sorts such entities last.
     */
    Integer getPriority();

    void setPriority(Integer priority);
}
