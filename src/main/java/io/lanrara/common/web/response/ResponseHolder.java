package io.lanrara.common.web.response;

import io.lanrara.common.exception.error.ErrorDTO;

/**
 * A response that carries an error; its status is the error's, 200 when there is none.
 */
public interface ResponseHolder {

    ErrorDTO getError();

    default int getStatus() {
        // getError() is called twice, so it must return the same error each time.
        return getError() == null ? 200 : getError().getStatus();
    }
}
