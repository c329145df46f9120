/*
 * Application exception carrying only a detail message, passed unchanged to ResourceException.
 */
package app.exception;

import exception.ResourceException;

public class AppException extends ResourceException {

    private static final long serialVersionUID = -6711845145600880302L;

    public AppException(String detailMessage) {
        super(detailMessage);
    }
}
