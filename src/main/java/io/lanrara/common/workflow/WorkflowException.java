package io.lanrara.common.workflow;

import io.lanrara.common.exception.TypedException;
import io.lanrara.common.workflow.exception.WorkflowErrorType;

/**
 * A workflow activity failed; the cause is the activity's own exception, if it threw one.
 */
public class WorkflowException extends TypedException {

    public WorkflowException(WorkflowErrorType errorType) {
        super(errorType);
    }

    public WorkflowException(Throwable cause) {
        super(cause);
    }

    @Override
    public WorkflowErrorType getErrorType() {
        // The cast holds as long as this class passes its parent no error type but a
        // WorkflowErrorType.
        return (WorkflowErrorType) super.getErrorType();
    }
}
