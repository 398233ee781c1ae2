package org.dalnovan.common.web.expression;

/**
 * A bean offered to templates as {@code #name}, where name is {@link #getName()}; its public
 * methods are what templates call.
 */
public interface BroadleafVariableExpression {

    /**
     * The name templates write after # to reach this bean.
     */
    String getName();
}
