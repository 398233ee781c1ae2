package io.lanrara.common.jpa.domain.template;

/**
 * An entity that is switched off with {@code active} and deleted by marking it {@code archived}.
 */
public interface SoftDelete {

    boolean isActive();

    void setActive(boolean active);

    /**
     * An archived row stays in the table; active alone only switches it off.
     */
    boolean isArchived();

    void setArchived(boolean archived);
}
