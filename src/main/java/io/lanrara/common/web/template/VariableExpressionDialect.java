/*
 * Exposes the variable expression beans to Thymeleaf templates. Spring injects each
 * BroadleafVariableExpression bean, and the constructor indexes them by getName(). The dialect
 * serves as its own expression-object factory, so Thymeleaf asks it for the names and then for
 * each object by name.
 */
package io.lanrara.common.web.template;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.dalnovan.common.web.expression.BroadleafVariableExpression;
import org.springframework.stereotype.Component;
import org.thymeleaf.context.IExpressionContext;
import org.thymeleaf.dialect.AbstractDialect;
import org.thymeleaf.dialect.IExpressionObjectDialect;
import org.thymeleaf.expression.IExpressionObjectFactory;

/**
 * Offers every variable expression bean to templates as {@code #name}, under its
 * {@link BroadleafVariableExpression#getName()}.
 */
@Component
public class VariableExpressionDialect extends AbstractDialect implements IExpressionObjectDialect, IExpressionObjectFactory {

    private final Map<String, BroadleafVariableExpression> expressions;

    public VariableExpressionDialect(List<BroadleafVariableExpression> expressions) {
        super("variableExpressions");
        // Collectors.toMap throws IllegalStateException when two beans share a name, which fails
        // the construction of this bean.
        this.expressions = expressions.stream().collect(Collectors.toMap(BroadleafVariableExpression::getName, Function.identity()));
    }

    @Override
    public IExpressionObjectFactory getExpressionObjectFactory() {
        return this;
    }

    @Override
    public Set<String> getAllExpressionObjectNames() {
        return expressions.keySet();
    }

    @Override
    public Object buildObject(IExpressionContext context, String expressionObjectName) {
        // A name that is not registered gives null.
        return expressions.get(expressionObjectName);
    }

    @Override
    public boolean isCacheable(String expressionObjectName) {
        // Returning true lets Thymeleaf build each object once and reuse it, which fits because
        // the same bean is returned for a name every time.
        return true;
    }
}
