package io.lanrara.common.exception.error;

import io.lanrara.common.exception.TypedException;

import lombok.Getter;

/**
 * The error a response carries; a new one means no error (status 200).
 */
@Getter
public class ErrorDTO {

    private int status = 200;
    private String code;
    private String message;

    public ErrorDTO() {
    }

    public ErrorDTO(ErrorType errorType) {
        this.status = errorType.getStatus();
        this.code = errorType.name();
        this.message = errorType.getMessage();
    }

    /** The type of the first typed exception in the cause chain, else status 500. */
    public ErrorDTO(Throwable throwable) {
        this.status = 500;
        // This message stays only when no typed cause is found.
        this.message = throwable.getMessage();
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            // A typed exception without an error type is passed over, and the search goes on to
            // its cause.
            if (cause instanceof TypedException && ((TypedException) cause).getErrorType() != null) {
                ErrorType errorType = ((TypedException) cause).getErrorType();
                this.status = errorType.getStatus();
                this.code = errorType.name();
                // Takes the exception's own message; from the ErrorType constructor this is the
                // type's message.
                this.message = cause.getMessage();
                break;
            }
        }
    }

    /** The status, the code where there is one, and the message, for logs. */
    public String getDetailMessage() {
        // For example "[404 NOT_FOUND] Not found", or "[500] boom" when there is no code.
        return "[" + status + (code == null ? "" : " " + code) + "] " + message;
    }
}
