package org.dalnovan.common.i18n.service;

/**
 * Translations of entity fields. This program keeps none, so a field reads as stored.
 */
public final class DynamicTranslationProvider {

    private DynamicTranslationProvider() {
    }

    /**
     * entity and property are ignored; the default comes back unchanged.
     */
    public static String getValue(Object entity, String property, String defaultValue) {
        return defaultValue;
    }
}
