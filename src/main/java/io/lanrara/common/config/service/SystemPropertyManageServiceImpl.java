/*
 * Registers the property service as the bean rcmSystemPropertyManageService; it declares no
 * members of its own.
 */
package io.lanrara.common.config.service;

import org.springframework.stereotype.Service;

@Service("rcmSystemPropertyManageService")
public class SystemPropertyManageServiceImpl implements SystemPropertyManageService {
}
