/*
 * Turns an entity interface name into an instance of the one mapped JPA class that implements it.
 * The first lookup for a name searches the metamodel of the entity manager factory and caches the
 * class in a concurrent map, so later calls only instantiate.
 */
package org.dalnovan.common.persistence;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.persistence.metamodel.EntityType;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * Finds the entity class that implements an entity interface: of the mapped classes that
 * implement it, the one the others extend.
 */
@Component("blEntityConfiguration")
public class EntityConfiguration {

    private final EntityManagerFactory entityManagerFactory;
    private final Map<String, Class<?>> entityClasses = new ConcurrentHashMap<>();

    public EntityConfiguration(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
    }

    public Object createEntityInstance(String interfaceName) {
        // computeIfAbsent stores only lookups that succeed; a lookup that throws leaves no entry,
        // so the next call searches again. instantiateClass uses the class's no-argument
        // constructor.
        return BeanUtils.instantiateClass(entityClasses.computeIfAbsent(interfaceName, this::lookUpEntityClass));
    }

    private Class<?> lookUpEntityClass(String interfaceName) {
        Class<?> type;
        try {
            // An unknown name becomes an IllegalArgumentException that carries the name and the
            // original exception.
            type = Class.forName(interfaceName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(interfaceName, e);
        }
        // Every mapped entity class assignable to the interface is a candidate, subclasses
        // included.
        List<Class<?>> candidates = entityManagerFactory.getMetamodel().getEntities().stream()
                .map(EntityType::getJavaType).filter(type::isAssignableFrom).collect(Collectors.toList());
        // A root is a candidate whose direct superclass is not a candidate: with candidates A and
        // B extends A, B is dropped because A is a candidate, leaving A.
        List<Class<?>> roots = candidates.stream()
                .filter(candidate -> !candidates.contains(candidate.getSuperclass())).collect(Collectors.toList());
        // Fails when no mapped class implements the interface, or when two implementers exist and
        // neither extends the other.
        if (roots.size() != 1) {
            throw new IllegalArgumentException("No single entity class implements " + interfaceName + ": " + roots);
        }
        return roots.get(0);
    }
}
