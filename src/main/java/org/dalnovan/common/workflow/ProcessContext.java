package org.dalnovan.common.workflow;

import lombok.Getter;

/**
 * What the activities of one workflow run share: the seed they work on.
 */
@Getter
public class ProcessContext<T> {

    /**
     * Fixed at creation; it travels on with whichever context an activity returns.
     */
    private final T seedData;

    public ProcessContext(T seedData) {
        this.seedData = seedData;
    }
}
