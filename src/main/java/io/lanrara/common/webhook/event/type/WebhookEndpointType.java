package io.lanrara.common.webhook.event.type;

import io.lanrara.common.enumeration.EnumType;

import lombok.Getter;

/**
 * An event that the program posts to the endpoint URL set for its type, naming the entity class it
 * concerns and the field groups it shows of it.
 */
@Getter
public class WebhookEndpointType extends EnumType<WebhookEndpointType> {

    private final String entityClassName;
    private final String[] fieldGroups;

    public WebhookEndpointType(int order, String type, String friendlyType, String description, String messageKey, String entityClassName,
                               String[] fieldGroups) {
        super(order, type, friendlyType, description, messageKey);
        this.entityClassName = entityClassName;
        // The array is kept and returned as given, so it is shared with the caller that passed it.
        this.fieldGroups = fieldGroups;
    }
}
