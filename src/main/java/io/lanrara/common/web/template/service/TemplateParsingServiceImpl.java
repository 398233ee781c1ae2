/*
 * Renders template text held in strings with a private Thymeleaf engine that includes the variable
 * expression dialect. The engine is built once in the constructor. Each call makes a fresh context
 * from the locale and variables, runs the processing inside the transaction utility's
 * entity-manager-in-view operation, and carries the output out through a builder.
 */
package io.lanrara.common.web.template.service;

import io.lanrara.common.web.template.VariableExpressionDialect;

import java.util.Locale;
import java.util.Map;

import org.dalnovan.common.util.StreamingTransactionCapableUtil;
import org.springframework.stereotype.Service;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;
import org.thymeleaf.templateresolver.StringTemplateResolver;

@Service("rcmTemplateParsingService")
public class TemplateParsingServiceImpl implements TemplateParsingService {

    private final SpringTemplateEngine templateEngine = new SpringTemplateEngine();
    private final StreamingTransactionCapableUtil transUtil;

    public TemplateParsingServiceImpl(VariableExpressionDialect dialect, StreamingTransactionCapableUtil transUtil) {
        StringTemplateResolver resolver = new StringTemplateResolver();
        // StringTemplateResolver treats the template text itself as its name, so turning caching
        // off keeps each distinct text from being kept as a cache entry.
        resolver.setCacheable(false);
        templateEngine.setTemplateResolver(resolver);
        templateEngine.addDialect(dialect);
        this.transUtil = transUtil;
    }

    /** Renders with an entity manager at hand, so the expressions may read lazy associations. */
    @Override
    public String parseTemplate(String template, Map<String, Object> variables, Locale locale) {
        Context context = new Context(locale == null ? Locale.getDefault() : locale, variables);
        // A StringBuilder carries the output out of the lambda, which cannot assign to a local
        // variable.
        StringBuilder result = new StringBuilder();
        transUtil.runOptionalEntityManagerInViewOperation(() -> result.append(templateEngine.process(template, context)));
        return result.toString();
    }
}
