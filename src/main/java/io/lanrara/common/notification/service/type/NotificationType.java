/*
 * Notification channels as EnumType constants. EMAIL is the only channel defined here and the only
 * one NotifyServiceImpl dispatches.
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

/**
 * How a message reaches its recipient.
 */
public class NotificationType extends EnumType<NotificationType> {

    public static final NotificationType EMAIL = new NotificationType(1, "EMAIL", "E-mail", "이메일", "global.type.notification.type.email");

    /**
     * The constructor is public, so other channels can be declared elsewhere, but
     * NotifyServiceImpl would not send their messages.
     */
    public NotificationType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
