/*
 * Routes each message to the rcmMailSender bean. Only the e-mail channel is handled: other
 * channels and recipients of other types are dropped.
 */
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationType;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("rcmNotifyService")
public class NotifyServiceImpl implements NotifyService {

    @Resource(name = "rcmMailSender")
    protected MailSender mailSender;

    /** Hands an e-mail message to the mail sender, for its e-mail recipients; one without any is not sent. */
    @Override
    public void notify(MessageDTO messageDTO) {
        // Recipients of any other notification type are filtered out here, so a mixed list sends
        // only to its e-mail addresses.
        List<MessageDTO.Recipient> recipients = messageDTO.getRecipients().stream()
                .filter(recipient -> NotificationType.EMAIL.equals(recipient.getNotificationType())).collect(Collectors.toList());
        // Both checks must pass. A message whose own type is not e-mail is skipped even when it
        // lists e-mail recipients.
        if (NotificationType.EMAIL.equals(messageDTO.getNotificationType()) && !recipients.isEmpty()) {
            mailSender.send(messageDTO, recipients);
        }
    }
}
