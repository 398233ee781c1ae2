package io.lanrara.common.config.service;

/**
 * System properties that change while the program runs. The callers here only hold the service.
 */
public interface SystemPropertyManageService {
}
