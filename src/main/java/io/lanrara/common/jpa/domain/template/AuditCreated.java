package io.lanrara.common.jpa.domain.template;

import java.time.LocalDateTime;

/**
 * An entity that records when it was created, in its embedded {@link Created} field
 * {@code created}.
 */
public interface AuditCreated {

    Created getCreated();

    default LocalDateTime getCreatedAt() {
        // An entity with no embedded value gives null instead of throwing.
        return getCreated() == null ? null : getCreated().getCreatedAt();
    }
}
