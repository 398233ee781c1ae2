package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.util.Map;

import org.dalnovan.common.util.ApplicationContextHolder;

/**
 * Sends the notifications reserved for the shop's events, each written from the template its type
 * names, through the notify service.
 */
public final class ReservedNotificationHelper {

    private ReservedNotificationHelper() {
    }

    /** An e-mail to the customer, with the values the template reads; a null site is the customer's. */
    public static void sendToCustomer(NotificationTemplateType notificationTemplateType, CustomerDTO customer, Long siteDiscriminator,
                                      Map<String, Object> vars) {
        // The template type string serves as both the template alias and the endpoint type.
        MessageDTO messageDTO = new MessageDTO(NotificationType.EMAIL, siteDiscriminator == null ? customer.getSiteDiscriminator() : siteDiscriminator)
                .withRecipient(NotificationType.EMAIL, customer.getFullName(), customer.getEmailAddress())
                .withTemplateAlias(notificationTemplateType.getType())
                .withEndpointType(notificationTemplateType.getType());
        // vars must not be null. A name that is already in the model is overwritten.
        vars.forEach(messageDTO::addModelMap);
        // This static helper is not a bean, so it looks the service up in the context; the bean
        // must exist by the first call.
        ApplicationContextHolder.getBean("rcmNotifyService", NotifyService.class).notify(messageDTO);
    }
}
