/*
 * Defines claim processor steps as EnumType constants, in the same five-argument form as the
 * review types; only the return-submit step is declared.
 */
package io.lanrara.core.setting.workflow.claim.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * The step of a claim a request is for.
 */
public class ClaimProcessorType extends EnumType<ClaimProcessorType> {

    public static final ClaimProcessorType RETURN_SUBMIT = new ClaimProcessorType(1, "RETURN_SUBMIT", "Return Submit", "반품 접수", "global.type.claim.processor.type.return.submit");

    public ClaimProcessorType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
