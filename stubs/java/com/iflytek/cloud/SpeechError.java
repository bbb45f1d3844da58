// Stand-in for the iFlytek SDK's SpeechError (not served): an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** The engine is not available in this build (no iFlytek cloud, no native library). */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getMessage() + " (" + errorCode + ")";
    }
}
