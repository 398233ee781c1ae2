package org.dalnovan.common.workflow.state;

import java.util.Map;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;

/**
 * Undoes what an activity did, from the state it registered, once a later activity of the same
 * run has failed.
 */
public interface RollbackHandler {

    /**
     * An exception thrown here is added to the run's failure as suppressed, and the remaining
     * handlers still run.
     */
    void rollbackState(BaseActivity<?> activity, ProcessContext<?> context, Map<String, Object> stateConfiguration) throws Exception;
}
