/*
 * Static helper that compiles each distinct rule text once, caches the compiled form in a
 * concurrent map, and runs it against a copy of the caller's parameters. A rule holds only when it
 * evaluates to Boolean.TRUE.
 */
package org.dalnovan.common.rule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.mvel2.MVEL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Evaluates the stored rule expressions (MVEL) against named parameters.
 */
public final class MvelHelper {

    private static final Logger log = LoggerFactory.getLogger(MvelHelper.class);
    /**
     * Keyed by the exact rule text, so texts that differ only in whitespace compile separately.
     */
    private static final Map<String, Serializable> COMPILED = new ConcurrentHashMap<>();

    private MvelHelper() {
    }

    /** A blank rule holds; a rule that fails to evaluate does not. */
    public static boolean evaluateRule(String rule, Map<String, Object> parameters) {
        if (StringUtils.isBlank(rule)) {
            return true;
        }
        try {
            // A compile error thrown inside computeIfAbsent stores no entry and lands in the
            // catch; the copy gives the expression its own map and turns a null map into an empty
            // one.
            Object result = MVEL.executeExpression(COMPILED.computeIfAbsent(rule, MVEL::compileExpression),
                    new HashMap<>(parameters == null ? Map.of() : parameters));
            // Any other result, such as null or the string "true", counts as false.
            return Boolean.TRUE.equals(result);
        } catch (RuntimeException e) {
            log.warn("Rule could not be evaluated: {}", rule, e);
            return false;
        }
    }
}
