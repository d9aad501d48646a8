/* Stand-in for the Kakao SDK (a sign-in service, not rebuilt): why a session did not open. */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public enum ErrorType {
        CANCELED_OPERATION,
        AUTHORIZATION_FAILED
    }

    private final ErrorType errorType;

    public KakaoException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
