package io.lanrara.common.notification.stub;

import io.lanrara.common.notification.service.MailSender;
import io.lanrara.common.notification.service.dto.MessageDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * STAND-IN for the outside mail server: it delivers nothing and writes each message it is given
 * to the log. A real mail sender replaces this bean under the same name.
 */
@Component("rcmMailSender")
public class LoggingMailSender implements MailSender {

    private static final Logger log = LoggerFactory.getLogger(LoggingMailSender.class);

    @Override
    public void send(MessageDTO messageDTO, List<MessageDTO.Recipient> recipients) {
        log.info("Mail to {} (site {}): template {}, endpoint {}, model {}", recipients, messageDTO.getSiteDiscriminator(),
                messageDTO.getTemplateAlias(), messageDTO.getEndpointType(), messageDTO.getModel());
    }
}
