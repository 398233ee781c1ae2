package io.lanrara.common.jpa;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import lombok.experimental.Delegate;

import org.dalnovan.common.persistence.EntityConfiguration;
import org.springframework.stereotype.Component;

/**
 * The shared JPA entity manager, with the calls the DAOs make on top of it.
 */
@Component("platformEntityManager")
public class PlatformEntityManager implements EntityManager {

    @PersistenceContext
    @Delegate(types = EntityManager.class)
    private EntityManager entityManager;

    @Resource(name = "blEntityConfiguration")
    private EntityConfiguration entityConfiguration;

    /** A new, unsaved instance of the entity class that implements the type. */
    public <T> T create(Class<T> type) {
        return type.cast(entityConfiguration.createEntityInstance(type.getName()));
    }

    /** Saves the entity and gives the managed instance; flushes at once when asked. */
    public <T> T save(T entity, boolean flush) {
        T saved = entityManager.merge(entity);
        if (flush) {
            entityManager.flush();
        }
        return saved;
    }
}
