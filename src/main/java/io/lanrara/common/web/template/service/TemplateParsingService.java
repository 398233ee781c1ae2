package io.lanrara.common.web.template.service;

import java.util.Locale;
import java.util.Map;

/**
 * The template string is the template itself, not a name to resolve.
 */
public interface TemplateParsingService {

    /**
     * Renders the template text with the variables (none for null) in the locale (the default
     * one for null); the variable expression beans are there as {@code #name}.
     */
    String parseTemplate(String template, Map<String, Object> variables, Locale locale);
}
