package io.lanrara.common.jpa.domain.template;

/**
 * An entity that records when it was created, in its embedded {@link Created} field
 * {@code created}.
 */
public interface AuditCreated {
}
