package io.lanrara.core.webhook.event;

import io.lanrara.common.webhook.event.type.WebhookEndpointType;
import io.lanrara.core.webhook.service.WebhookSender;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.common.util.ApplicationContextHolder;

/**
 * An event of the shop for the webhook endpoint of its type: the data it carries and named
 * attributes beside it.
 */
@Getter
public class WebhookCoreEvent {

    private final WebhookEndpointType endpointType;
    private final Object data;
    /**
     * Only attributes added before raise go out with the event.
     */
    private final Map<String, Object> attributes = new HashMap<>();

    protected WebhookCoreEvent(WebhookEndpointType endpointType, Object data) {
        this.endpointType = endpointType;
        this.data = data;
    }

    public static WebhookCoreEvent event(WebhookEndpointType endpointType, Object data) {
        return new WebhookCoreEvent(endpointType, data);
    }

    /**
     * A repeated name replaces the earlier value. Returns this for chaining.
     */
    public WebhookCoreEvent addAttribute(String name, Object value) {
        attributes.put(name, value);
        return this;
    }

    /** Hands the event to the webhook sender at once. */
    public void raise() {
        // The event is not a Spring bean, so the sender is looked up by bean name on each raise.
        ApplicationContextHolder.getBean("rcmWebhookSender", WebhookSender.class).send(this);
    }
}
