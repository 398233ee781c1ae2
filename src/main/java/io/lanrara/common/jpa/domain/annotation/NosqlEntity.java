package io.lanrara.common.jpa.domain.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an entity whose rows could be kept in a document store; here they stay in the database.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NosqlEntity {
}
