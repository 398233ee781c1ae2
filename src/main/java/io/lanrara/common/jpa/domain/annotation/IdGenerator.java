package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives each new row of the entity an id from the named generator, in the named column.
 * {@link io.lanrara.common.jpa.IdGeneratorContributor} applies it to the mapping.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdGenerator {

    /** The generator's name: one row of the id table holds its next value. */
    String value();

    /**
     * The id column takes this name, replacing the name from the column mapping.
     */
    String columnName();
}
