package io.lanrara.common.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Rules kept inline in one string as fields "NAME:::value" joined by "|||".
 */
public final class InlineRuleUtil {

    private static final String FIELD_SPLIT = ":::";
    private static final String LINE_SPLIT = "|||";

    private InlineRuleUtil() {
    }

    /** The fields of an inline value by name. */
    public static Map<String, String> getRuleValueMap(String inline) {
        Map<String, String> fields = new HashMap<>();
        // A null input gives an empty map. The split is on the whole "|||", not on each '|'.
        for (String field : StringUtils.splitByWholeSeparator(StringUtils.defaultString(inline), LINE_SPLIT)) {
            // Split at the first ":::"; a field without it becomes a name with an empty value. A
            // repeated name keeps its last value.
            fields.put(StringUtils.substringBefore(field, FIELD_SPLIT), StringUtils.substringAfter(field, FIELD_SPLIT));
        }
        return fields;
    }

    /** A match rule and its key as one inline value. */
    public static String getInlineRuleValue(String matchRule, String key) {
        // "a" and "b" give "MATCH_RULE:::a|||KEY:::b"; a value holding "|||" would be read back as
        // extra fields.
        return StringUtil.merge("MATCH_RULE", FIELD_SPLIT, matchRule, LINE_SPLIT, "KEY", FIELD_SPLIT, key);
    }
}
