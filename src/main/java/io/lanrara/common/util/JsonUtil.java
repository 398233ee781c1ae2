/*
 * Serializes objects to JSON through one shared ObjectMapper that registers the Jackson modules
 * found on the classpath; failures reach the caller as checked exceptions.
 */
package io.lanrara.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonUtil {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper().findAndRegisterModules();

    private JsonUtil() {
    }

    public static String getJsonFromObject(Object object) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(object);
    }
}
