package org.dalnovan.common.admin.domain;

/**
 * An entity that the admin screens label with a name of its own.
 */
public interface AdminMainEntity {

    String getMainEntityName();
}
