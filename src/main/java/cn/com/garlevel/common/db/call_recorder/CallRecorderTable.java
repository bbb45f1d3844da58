/*
 * Database row for a call recording in table t_call_recorder, mapped through the ORM's
 * annotations. It converts to and from CallRecorder field by field, with remoteUrl becoming url on
 * the way back.
 */
package cn.com.garlevel.common.db.call_recorder;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_call_recorder")
public class CallRecorderTable extends Model {

  @Column(name = "call_id")
  private String callId;

  @Column(name = "local_path")
  private String localPath;

  @Column(name = "remote_url")
  private String remoteUrl;

  @Column(name = "upload_flag")
  private int uploadFlag;

  public String getCallId() {
    return callId;
  }

  public void setCallId(String callId) {
    this.callId = callId;
  }

  public String getLocalPath() {
    return localPath;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public void setRemoteUrl(String remoteUrl) {
    this.remoteUrl = remoteUrl;
  }

  public void setUploadFlag(int uploadFlag) {
    this.uploadFlag = uploadFlag;
  }

  /**
   * Package-private, so turning rows back into beans happens only inside this package.
   */
  CallRecorder toBean() {
    CallRecorder recorder = new CallRecorder();
    recorder.callId = callId;
    recorder.localPath = localPath;
    recorder.url = remoteUrl;
    recorder.uploadFlag = uploadFlag;
    return recorder;
  }
}
