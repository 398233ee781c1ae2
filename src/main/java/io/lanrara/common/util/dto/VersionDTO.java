package io.lanrara.common.util.dto;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;

/**
 * The row count and the newest creation time of a set of rows, as a version code that changes
 * whenever a row is added; "0" for no rows.
 */
@AllArgsConstructor
public class VersionDTO {

    private Long count;
    private LocalDateTime lastCreatedAt;

    @Override
    public String toString() {
        // A null count and a count of 0 both give "0", whatever the time.
        return count == null || count == 0 ? "0" : count + "-" + lastCreatedAt;
    }
}
