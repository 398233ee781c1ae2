/*
 * Constant holder that cannot be instantiated; its nested class lists the property names a merge
 * entry's propertyType can carry.
 */
package org.dalnovan.common.presentation.override;

/**
 * Names of the presentation properties that a merge entry can override.
 */
public final class PropertyType {

    private PropertyType() {
    }

    public static final class AdminPresentation {

        /**
         * The first four values equal attribute names of the AdminPresentation annotation.
         */
        public static final String READONLY = "readOnly";
        public static final String PROMINENT = "prominent";
        public static final String GRIDORDER = "gridOrder";
        public static final String REQUIREDOVERRIDE = "requiredOverride";
        public static final String VISIBILITY = "visibility";

        private AdminPresentation() {
        }
    }
}
