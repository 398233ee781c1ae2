package org.dalnovan.common.workflow.state;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;

/**
 * Keeps the states that the activities of each workflow run register, until the run ends or a
 * failure rolls them back.
 */
public class ActivityStateManagerImpl {

    /**
     * One instance, shared by every caller that gets it through getStateManager.
     */
    private static final ActivityStateManagerImpl STATE_MANAGER = new ActivityStateManagerImpl();

    /**
     * Keyed by the run's context, so each run's states stay apart from other runs'. The map is
     * concurrent, but each run's own deque is a plain ArrayDeque.
     */
    private final Map<ProcessContext<?>, Deque<RegisteredState>> states = new ConcurrentHashMap<>();

    public static ActivityStateManagerImpl getStateManager() {
        return STATE_MANAGER;
    }

    /**
     * Keeps a copy of the state for the run of the context. Regions are not told apart: a failure
     * rolls back every state of its run.
     */
    public void registerState(BaseActivity<?> activity, ProcessContext<?> context, String region, RollbackHandler rollbackHandler,
                              Map<String, Object> stateConfiguration) {
        // The configuration is copied, so later changes by the activity do not alter what its
        // rollback sees. push puts the newest state at the head.
        states.computeIfAbsent(context, key -> new ArrayDeque<>()).push(new RegisteredState(activity, rollbackHandler, new HashMap<>(stateConfiguration)));
    }

    /** Rolls back the run's states, the latest first; a handler's failure is added to the run's failure. */
    public void rollbackAllState(ProcessContext<?> context, Exception failure) {
        // Removing the run's states before any handler runs means a second call for the same run
        // finds nothing and undoes nothing twice.
        Deque<RegisteredState> registered = states.remove(context);
        while (registered != null && !registered.isEmpty()) {
            RegisteredState state = registered.pop();
            try {
                state.rollbackHandler().rollbackState(state.activity(), context, state.stateConfiguration());
            } catch (Exception e) {
                // Recording the failure here lets the remaining handlers still run, and the run's
                // failure stays the main exception.
                failure.addSuppressed(e);
            }
        }
    }

    /**
     * Drops the run's states without running any handler.
     */
    public void clearAllState(ProcessContext<?> context) {
        states.remove(context);
    }

    private record RegisteredState(BaseActivity<?> activity, RollbackHandler rollbackHandler, Map<String, Object> stateConfiguration) {
    }
}
