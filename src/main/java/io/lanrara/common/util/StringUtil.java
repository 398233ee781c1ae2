/*
 * String joining helpers plus a JSON mapper set up for EnumType constants. The mapper ignores
 * unknown properties when reading. It writes any EnumType through ToStringSerializer and reads one
 * back by handing the JSON text to EnumType.getInstance for the target class. toJson and fromJson
 * rethrow Jackson's checked processing errors as UncheckedIOException, so callers need no throws
 * clause.
 */
package io.lanrara.common.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.lanrara.common.enumeration.EnumType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class StringUtil {

    private StringUtil() {
    }

    /** The values joined by the split code, a null value as "null". */
    public static String mergeWithSplitCode(String splitCode, String... values) {
        // With no values the result is the empty string, and a single value gets no separator.
        return Arrays.stream(values).map(Objects::toString).collect(Collectors.joining(splitCode));
    }

    /** The values joined together, a null value as nothing. */
    public static String merge(String... values) {
        // For example, merge("a", null, "b") gives "ab", which keeps InlineRuleUtil from writing
        // "null" for a missing rule or key.
        return Arrays.stream(values).map(StringUtils::defaultString).collect(Collectors.joining());
    }

    /** Type constants ({@link EnumType}) are written as their type string and read back by it. */
    private static final ObjectMapper JSON_MAPPER = new ObjectMapper().findAndRegisterModules()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .registerModule(new SimpleModule("EnumTypeModule") {
                @Override
                public void setupModule(SetupContext context) {
                    super.setupModule(context);
                    // Returning null for every other type lets Jackson fall back to its usual
                    // deserializers; only classes assignable to EnumType get the lookup-based one,
                    // built for the requested raw class.
                    context.addDeserializers(new Deserializers.Base() {
                        @Override
                        public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription description) {
                            return EnumType.class.isAssignableFrom(type.getRawClass()) ? new EnumTypeDeserializer(type.getRawClass()) : null;
                        }
                    });
                }
            }.addSerializer(EnumType.class, ToStringSerializer.instance));

    public static String toJson(Object value) {
        try {
            return JSON_MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // JsonProcessingException is an IOException, so it is kept as the cause of the
            // unchecked wrapper.
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Properties in the JSON that the target class lacks are skipped because
            // FAIL_ON_UNKNOWN_PROPERTIES is off.
            return JSON_MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Keeps the concrete EnumType subclass being read, so the text is looked up among that class's
     * constants.
     */
    private static class EnumTypeDeserializer extends JsonDeserializer<Object> {

        private final Class<?> type;

        EnumTypeDeserializer(Class<?> type) {
            this.type = type;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // The current token is read as text, so a JSON string such as "MOBILE" goes to
            // getInstance with the subclass; the raw cast satisfies the generic bound for any
            // subclass.
            return EnumType.getInstance((Class) type, parser.getValueAsString());
        }
    }
}
