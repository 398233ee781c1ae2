/*
 * Caches all registered templates in a static field, grouped by type and alias. Each call reads
 * the version code from the service and reloads the whole map only when the code differs from the
 * cached one.
 */
package io.lanrara.crm.rewardtemplate.service;

import io.lanrara.crm.rewardtemplate.service.dto.RewardTemplateDTO;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateRegisterType;
import io.lanrara.crm.rewardtemplate.service.type.RewardTemplateType;

import java.util.List;
import java.util.Map;

import org.dalnovan.common.util.ApplicationContextHolder;

/**
 * The registered templates by type (and alias, for custom ones), read again whenever the
 * templates' version code changes.
 */
public final class RewardTemplateEventHolder {

    /**
     * volatile, so a map loaded by one thread is seen by the others. Two threads that see a new
     * code may both reload, and the later assignment wins.
     */
    private static volatile Registered registered;

    private RewardTemplateEventHolder() {
    }

    public static List<RewardTemplateDTO> getCachedRewardTemplateRegisterType(RewardTemplateType rewardTemplateType, String alias) {
        RewardTemplateService rewardTemplateService = ApplicationContextHolder.getBean("rcmRewardTemplateService", RewardTemplateService.class);
        String versionCode = rewardTemplateService.getLatestVersion();
        // Reading the field once into a local keeps the version check and the lookup on the same
        // snapshot.
        Registered current = registered;
        if (current == null || !current.versionCode().equals(versionCode)) {
            current = new Registered(versionCode, rewardTemplateService.getAllRegisteredRewardTemplates());
            registered = current;
        }
        // A key with no templates gives an empty list, never null.
        return current.templates().getOrDefault(new RewardTemplateRegisterType(rewardTemplateType, alias), List.of());
    }

    private record Registered(String versionCode, Map<RewardTemplateRegisterType, List<RewardTemplateDTO>> templates) {
    }
}
