package io.lanrara.common.jpa.domain.template;

/**
 * An entity that carries an alias, a short name that groups it with others.
 */
public interface Alias {

    String getAlias();

    void setAlias(String alias);
}
