/*
 * Runtime-retained annotation whose attributes describe how a field shows in the admin screens;
 * every attribute has a default, so a field may carry it with none set.
 */
package org.dalnovan.common.presentation;

import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.presentation.client.ModifiableType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.dalnovan.common.presentation.client.SupportedFieldType;

/**
 * How the admin screens present a field. The admin screens are not part of this program.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminPresentation {

    String friendlyName() default "";

    int order() default 0;

    boolean prominent() default false;

    int gridOrder() default 0;

    /**
     * IGNORED by default; REQUIRED is the enum's only other value.
     */
    RequiredOverride requiredOverride() default RequiredOverride.IGNORED;

    boolean largeEntry() default false;

    boolean excluded() default false;

    /**
     * Defaults to an AdminPresentationGroup with its own default attributes.
     */
    AdminPresentationGroup group() default @AdminPresentationGroup;

    /**
     * UNKNOWN by default; the other values are BROADLEAF_ENUMERATION and RULE_SIMPLE.
     */
    SupportedFieldType fieldType() default SupportedFieldType.UNKNOWN;

    String broadleafEnumeration() default "";

    DerivedVisibleValue[] derivedVisible() default {};

    boolean dependentVisible() default false;

    String tooltip() default "";

    String defaultValue() default "";

    boolean readOnly() default false;

    /**
     * ALWAYS by default.
     */
    ModifiableType modifiableType() default ModifiableType.ALWAYS;

    /**
     * Empty by default; each entry names a validator bean.
     */
    ValidationConfiguration[] validationConfigurations() default {};

    String ruleIdentifier() default "";

    String helpText() default "";

    boolean translatable() default false;
}
