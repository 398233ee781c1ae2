package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;

import java.util.List;

/**
 * Delivers an e-mail message to its e-mail recipients (bean {@code rcmMailSender}).
 */
public interface MailSender {

    /**
     * The recipients are already narrowed to e-mail; the message may hold others.
     */
    void send(MessageDTO messageDTO, List<MessageDTO.Recipient> recipients);
}
