package org.dalnovan.common.persistence;

import java.io.Serializable;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.enhanced.TableGenerator;

/**
 * A table generator that keeps an id the entity already holds and draws a new one otherwise.
 */
public class IdOverrideTableGenerator extends TableGenerator {

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object entity) {
        Serializable id = session.getEntityPersister(null, entity).getIdentifier(entity, session);
        // An id already set on the entity is kept and the table is not advanced; only a null id
        // draws a new value.
        return id != null ? id : super.generate(session, entity);
    }
}
