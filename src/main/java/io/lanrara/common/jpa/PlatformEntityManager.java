package io.lanrara.common.jpa;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.metamodel.EntityType;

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
        // The entity configuration picks the implementing class, which may be a subclass of the
        // type asked for.
        return type.cast(entityConfiguration.createEntityInstance(type.getName()));
    }

    /** Persists a new entity or merges a known one, flushing when asked; use the entity returned. */
    public <T> T save(T entity, boolean flush) {
        // A null id means new: persist keeps the same instance. Otherwise merge returns a managed
        // copy.
        T saved = getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity) == null ? persisted(entity) : merge(entity);
        if (flush) {
            flush();
        }
        return saved;
    }

    private <T> T persisted(T entity) {
        persist(entity);
        return entity;
    }

    /** A code that changes whenever a row of the entity is added or removed: its count and highest id. */
    public String getVersionCode(Class<?> entityClass) {
        EntityType<?> type = getMetamodel().entity(entityClass);
        String id = type.getId(type.getIdType().getJavaType()).getName();
        // Example: three rows with the highest id 42 give "3:42"; an empty table gives "0:null".
        Object[] version = (Object[]) createQuery("select count(e), max(e." + id + ") from " + type.getName() + " e").getSingleResult();
        return version[0] + ":" + version[1];
    }
}
