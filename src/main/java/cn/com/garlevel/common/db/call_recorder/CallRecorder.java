/*
 * Holds one call recording's id, local file path, uploaded address and upload flag. toTable copies
 * them into a new CallRecorderTable row, storing url as remoteUrl.
 */
package cn.com.garlevel.common.db.call_recorder;

/**
 * 通话录音：本地文件和上传后的地址
 */
public class CallRecorder {
  public String callId;
  public String localPath;
  public String url;
  /** 0：未上传；1：已上传 */
  public int uploadFlag;

  public CallRecorderTable toTable() {
    CallRecorderTable table = new CallRecorderTable();
    table.setCallId(callId);
    table.setLocalPath(localPath);
    table.setRemoteUrl(url);
    table.setUploadFlag(uploadFlag);
    return table;
  }

  @Override
  public String toString() {
    return "CallRecorder{" +
        "callId='" + callId + '\'' +
        ", localPath='" + localPath + '\'' +
        ", url='" + url + '\'' +
        ", uploadFlag=" + uploadFlag +
        '}';
  }
}
