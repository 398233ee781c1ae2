/*
 * A mutable message built by chaining the with and add methods, each of which changes this
 * instance and returns it. The recipient list and the model start empty, and only those methods
 * fill them.
 */
package io.lanrara.common.notification.service.dto;

import io.lanrara.common.notification.service.type.NotificationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A message to send: the template it is written from, the values the template reads, and its
 * recipients.
 */
@Getter
@RequiredArgsConstructor
public class MessageDTO {

    private final NotificationType notificationType;
    /**
     * The site the message is sent for. ReservedNotificationHelper fills it from the customer when
     * the caller gives none.
     */
    private final Long siteDiscriminator;
    private final List<Recipient> recipients = new ArrayList<>();
    /**
     * Template values by name; calling addModelMap again with the same name overwrites the earlier
     * value.
     */
    private final Map<String, Object> model = new HashMap<>();
    private String templateAlias;
    private String endpointType;

    public MessageDTO withRecipient(NotificationType notificationType, String name, String address) {
        recipients.add(new Recipient(notificationType, name, address));
        return this;
    }

    public MessageDTO withTemplateAlias(String templateAlias) {
        this.templateAlias = templateAlias;
        return this;
    }

    public MessageDTO withEndpointType(String endpointType) {
        this.endpointType = endpointType;
        return this;
    }

    public MessageDTO addModelMap(String name, Object value) {
        model.put(name, value);
        return this;
    }

    @Getter
    @RequiredArgsConstructor
    public static class Recipient {

        private final NotificationType notificationType;
        private final String name;
        private final String address;

        /**
         * Prints the name followed by the address in angle brackets, the usual e-mail form; a null
         * name prints as null.
         */
        @Override
        public String toString() {
            return name + " <" + address + ">";
        }
    }
}
