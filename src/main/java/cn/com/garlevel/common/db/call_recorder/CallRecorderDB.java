/*
 * Keeps call recording records in CallRecorderTable, keyed by call id, and tracks through the
 * upload_flag column whether each recording's file has been uploaded. Records are added or updated
 * by call id and marked uploaded with a remote URL. They are read back either as the pending
 * uploads or as a map of all records, and both reads drop rows whose local file no longer exists
 * on disk.
 */
package cn.com.garlevel.common.db.call_recorder;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallRecorderDB {

  private static CallRecorderDB mInstance;
  private static final Object mLock = new Object();

  private CallRecorderDB() {
  }

  /**
   * Lazily created singleton; the lock makes the first creation happen once even when several
   * threads call this together.
   */
  public static CallRecorderDB getInstance() {
    synchronized (mLock) {
      if (mInstance == null) {
        mInstance = new CallRecorderDB();
      }
      return mInstance;
    }
  }

  /**
   * 添加一条录音记录
   */
  public void add(CallRecorder recorder) {
    // Looking up the call id first turns add into an upsert, so repeating a call id rewrites path,
    // URL and flag instead of adding a second row.
    if (findRecorderByCallId(recorder.callId) != null) {
      update(recorder);
    } else {
      CallRecorderTable table = recorder.toTable();
      table.save();
    }
  }

  /**
   * 录音文件上传成功以后，保存线上的录音文件地址URL
   */
  public void updateUrl(String callId, String url) {
    // Setting upload_flag to 1 takes the record out of the results of getUnUpload, which selects
    // only rows with upload_flag 0.
    new Update(CallRecorderTable.class)
        .set("remote_url = ? , upload_flag = ? ", url, 1)
        .where("call_id=?", callId)
        .execute();
  }

  /**
   * 更新原来的语音
   */
  private void update(CallRecorder recorder) {
    new Update(CallRecorderTable.class)
        .set("local_path = ? , remote_url = ? , upload_flag = ? ",
            recorder.localPath, recorder.url, recorder.uploadFlag)
        .where("call_id=?", recorder.callId)
        .execute();
  }

  /**
   * 获取所有未上传录音文件的录音信息
   */
  public ArrayList<CallRecorder> getUnUpload() {
    List<CallRecorderTable> list = new Select().from(CallRecorderTable.class).where("upload_flag=0")
        .execute();
    // Returns null if the query result is null, and an empty list when nothing is pending.
    if (list == null) {
      return null;
    }
    if (list.size() == 0) {
      return new ArrayList<>(0);
    }
    ArrayList<CallRecorder> items = new ArrayList<>(list.size());
    for (CallRecorderTable table : list) {
      //如果file不存在，那么应该放弃重新上传，因为此时该文件几乎不可能存在了
      if (!TextUtils.isEmpty(table.getLocalPath()) &&
          new File(table.getLocalPath()).exists()) {
        items.add(table.toBean());
      }
    }
    return items;
  }

  /**
   * 获取所有的录音记录信息
   */
  public HashMap<String, CallRecorder> getAllRecorder() {
    List<CallRecorderTable> list = new Select().from(CallRecorderTable.class).execute();
    if (list == null) {
      return null;
    }
    if (list.size() == 0) {
      return new HashMap<>(0);
    }
    HashMap<String, CallRecorder> items = new HashMap<>(list.size());
    for (CallRecorderTable table : list) {
      //只保留本地文件仍存在的记录
      if (!TextUtils.isEmpty(table.getLocalPath()) &&
          new File(table.getLocalPath()).exists()) {
        // Rows sharing a call id collapse into one map entry, with the later row overwriting the
        // earlier one.
        items.put(table.getCallId(), table.toBean());
      }
    }
    return items;
  }

  /**
   * 根据id查询一个录音
   */
  public CallRecorder findRecorderByCallId(String id) {
    CallRecorderTable table = new Select().from(CallRecorderTable.class).where("call_id=?", id)
        .executeSingle();
    return table == null ? null : table.toBean();
  }
}
