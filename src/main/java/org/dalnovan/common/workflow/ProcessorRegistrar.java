/*
 * Before any bean is created, checks the class of every bean definition for RegisterActivity and
 * registers a Processor definition under each processor name the annotation names, unless a
 * definition with that name already exists. This lets activities declare their processor by name
 * alone; postProcessBeanFactory does nothing.
 */
package org.dalnovan.common.workflow;

import io.lanrara.common.workflow.RegisterActivity;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * Declares a {@link Processor} bean for each processor name that a {@link RegisterActivity}
 * names.
 */
@Component
public class ProcessorRegistrar implements BeanDefinitionRegistryPostProcessor {

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
        for (String name : registry.getBeanDefinitionNames()) {
            String className = registry.getBeanDefinition(name).getBeanClassName();
            // Definitions that have no class name, or whose class cannot be loaded, are skipped
            // instead of stopping startup.
            if (className == null || !ClassUtils.isPresent(className, getClass().getClassLoader())) {
                continue;
            }
            RegisterActivity registration = AnnotationUtils.findAnnotation(
                    ClassUtils.resolveClassName(className, getClass().getClassLoader()), RegisterActivity.class);
            if (registration != null) {
                for (RegisterActivity.Activity activity : registration.activities()) {
                    // Also means that several activities naming one processor produce a single
                    // Processor definition.
                    if (!registry.containsBeanDefinition(activity.processor())) {
                        // A plain Processor definition; the Aware callbacks later give the
                        // instance its bean name and application context.
                        registry.registerBeanDefinition(activity.processor(), new RootBeanDefinition(Processor.class));
                    }
                }
            }
        }
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
    }
}
