/*
 * Runs one workflow. On first use it collects, from the context's beans annotated with
 * RegisterActivity, the activities registered under this processor's bean name, orders them by
 * priority and keeps the list. Each run passes one ProcessContext through the activities, the
 * context each activity returns feeding the next. On an exception it asks the state manager to
 * roll back and rethrows a WorkflowException; on success it asks it to clear the state. Spring's
 * Aware callbacks supply the bean name and context, so both must be set before doActivities runs.
 */
package org.dalnovan.common.workflow;

import io.lanrara.common.workflow.RegisterActivity;
import io.lanrara.common.workflow.WorkflowException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dalnovan.common.workflow.state.ActivityStateManagerImpl;
import org.dalnovan.common.workflow.state.RollbackHandler;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * A workflow: runs the activities registered for its bean name, in priority order, on one
 * context. A failing activity ends the run with a {@link WorkflowException}, once the states that
 * the earlier activities registered are rolled back.
 */
public class Processor implements BeanNameAware, ApplicationContextAware {

    /**
     * Compared with each registration's processor name; ProcessorRegistrar registers processors
     * under those names.
     */
    private String beanName;
    private ApplicationContext applicationContext;
    /**
     * Null until getActivities first builds it, then reused for every run.
     */
    private List<BaseActivity<ProcessContext<?>>> activities;

    @Override
    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public <T> ProcessContext<T> doActivities(T seedData) throws WorkflowException {
        ProcessContext<?> context = new ProcessContext<>(seedData);
        for (BaseActivity<ProcessContext<?>> activity : getActivities()) {
            try {
                // The returned context replaces the current one, so an activity can hand a
                // different context to the next.
                context = activity.execute(context);
            } catch (Exception e) {
                // A WorkflowException passes through as it is; any other exception is wrapped.
                WorkflowException failure = e instanceof WorkflowException ? (WorkflowException) e : new WorkflowException(e);
                // Rollback receives the latest context, the one the last successful activity
                // returned, along with the failure.
                ActivityStateManagerImpl.getStateManager().rollbackAllState(context, failure);
                throw failure;
            }
        }
        // Reached only when every activity returned normally.
        ActivityStateManagerImpl.getStateManager().clearAllState(context);
        @SuppressWarnings("unchecked")
        ProcessContext<T> result = (ProcessContext<T>) context;
        return result;
    }

    @SuppressWarnings("unchecked")
    private synchronized List<BaseActivity<ProcessContext<?>>> getActivities() {
        // Built once under the method's lock, so concurrent first runs share one list.
        if (activities == null) {
            // TreeMap sorts keys ascending, so priority 1000 runs before 2000; of two activities
            // with the same priority, only the one put last is kept.
            Map<Integer, BaseActivity<ProcessContext<?>>> byPriority = new TreeMap<>();
            for (Object bean : applicationContext.getBeansWithAnnotation(RegisterActivity.class).values()) {
                // getTargetClass looks past a proxy so that the annotation on the bean's own class
                // is found.
                RegisterActivity registration = AnnotationUtils.findAnnotation(AopUtils.getTargetClass(bean), RegisterActivity.class);
                for (RegisterActivity.Activity activity : registration.activities()) {
                    if (activity.processor().equals(beanName)) {
                        byPriority.put(activity.priority(), (BaseActivity<ProcessContext<?>>) bean);
                        // The handler is set only when a bean of that name exists; otherwise the
                        // field keeps whatever value it had.
                        if (applicationContext.containsBean(activity.rollbackHandler())) {
                            ((BaseActivity<?>) bean).rollbackHandler = applicationContext.getBean(activity.rollbackHandler(), RollbackHandler.class);
                        }
                    }
                }
            }
            activities = new ArrayList<>(byPriority.values());
        }
        return activities;
    }
}
