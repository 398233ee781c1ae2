package org.dalnovan.common.workflow;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.common.workflow.state.RollbackHandler;

/**
 * One step of a workflow. An activity that can be undone registers its state, with its rollback
 * handler, once it has done its work.
 */
@Getter
public abstract class BaseActivity<T extends ProcessContext<?>> {

    /** The handler its registration names, set by the processor when that bean exists. */
    protected RollbackHandler rollbackHandler;
    protected String rollbackRegion;
    protected Map<String, Object> stateConfigurations = new HashMap<>();

    /**
     * The returned context is what the next activity receives, so returning a new one replaces the
     * context for the rest of the run.
     */
    public abstract T execute(T context) throws Exception;

    /** The processor registers no state for an activity: each registers its own. */
    public boolean getAutomaticallyRegisterRollbackHandler() {
        return false;
    }
}
