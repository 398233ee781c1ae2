package org.dalnovan.common.workflow;

/**
 * One step of a workflow.
 */
public abstract class BaseActivity<T extends ProcessContext<?>> {

    public abstract T execute(T context) throws Exception;
}
