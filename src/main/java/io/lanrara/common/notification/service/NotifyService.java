/*
 * The contract for dispatching a prepared message to its recipients.
 */
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;

public interface NotifyService {

    void notify(MessageDTO messageDTO);
}
