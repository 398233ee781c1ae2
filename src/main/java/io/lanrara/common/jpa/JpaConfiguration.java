/*
 * Defines the JPA transaction manager over the entity manager factory. It is registered as both
 * rcmTransactionManager and transactionManager, so a lookup by either name gets this one.
 */
package io.lanrara.common.jpa;

import javax.persistence.EntityManagerFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.JpaTransactionManager;

@Configuration
public class JpaConfiguration {

    @Bean(name = {"rcmTransactionManager", "transactionManager"})
    public JpaTransactionManager rcmTransactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
