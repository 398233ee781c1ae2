package io.lanrara.common.web.response;

import lombok.Getter;
import lombok.Setter;

/**
 * One field a list is narrowed by: its name, the condition (such as {@code equal}) and the values.
 */
@Getter
@Setter
public class SearchField {

    private String name;
    private String condition;
    /**
     * An array, so one condition can take several values.
     */
    private String[] values;
}
