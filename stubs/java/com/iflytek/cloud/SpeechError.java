// Stand-in for the iFlytek SDK's SpeechError (not served): an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** the recorder could not start (iFlytek's "录音失败") */
    public static final int ERROR_AUDIO_RECORD = 20006;
    /** a file could not be written (iFlytek's "文件读写失败") */
    public static final int ERROR_FILE_ACCESS = 20010;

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
