package org.dalnovan.common.util;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Runs work that reads entities outside a request or transaction, such as at start-up.
 */
@Component("blStreamingTransactionCapableUtil")
public class StreamingTransactionCapableUtil {

    private final EntityManagerFactory entityManagerFactory;

    public StreamingTransactionCapableUtil(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
    }

    /**
     * Runs the operation with an entity manager bound to the thread, so lazy associations load;
     * one already bound is used as it is.
     */
    public void runOptionalEntityManagerInViewOperation(Runnable runnable) {
        // An entity manager already bound, for example by a transaction, is used as it is. Binding
        // a second one would throw, and closing it here would close the owner's.
        if (TransactionSynchronizationManager.hasResource(entityManagerFactory)) {
            runnable.run();
            return;
        }
        EntityManager entityManager = entityManagerFactory.createEntityManager();
        // Bound under the factory as key, which is where Spring looks for the thread's entity
        // manager, so code run inside the operation uses this one.
        TransactionSynchronizationManager.bindResource(entityManagerFactory, new EntityManagerHolder(entityManager));
        try {
            runnable.run();
        } finally {
            // Unbound before closing, and in finally even when the operation throws, so nothing
            // later on this thread finds a closed entity manager.
            TransactionSynchronizationManager.unbindResource(entityManagerFactory);
            entityManager.close();
        }
    }
}
