/*
 * Builds an ActiveAndroid configuration for the application, registers eleven table model classes
 * with it and initializes ActiveAndroid, so the tables queried by the DB helper classes in the
 * other packages are mapped before any of them runs a query.
 */
package cn.com.garlevel.common.db;

import android.app.Application;

import cn.com.garlevel.common.db.appointment.AppointmentTable;
import cn.com.garlevel.common.db.call_recorder.CallRecorderTable;
import cn.com.garlevel.common.db.comment.CommentDraftTable2;
import cn.com.garlevel.common.db.config.ConfigTable;
import cn.com.garlevel.common.db.download.PPTTable;
import cn.com.garlevel.common.db.draft.DraftTable;
import cn.com.garlevel.common.db.key_words.KeyWordsTable;
import cn.com.garlevel.common.db.pdf.PDFTable;
import cn.com.garlevel.common.db.translation.TranslationWordsTable;
import cn.com.garlevel.common.db.upload.UploadTable;
import cn.com.garlevel.common.db.video.VideoFileTable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

public final class DBConfig {
  public static void init(Application application) {
    Configuration.Builder builder = new Configuration.Builder(application);
    // Each model class that the DB helpers query is registered here, and a new table class needs
    // its own addModelClass call before create().
    builder.addModelClass(VideoFileTable.class);
    builder.addModelClass(PPTTable.class);
    builder.addModelClass(PDFTable.class);
    builder.addModelClass(CallRecorderTable.class);
    builder.addModelClass(KeyWordsTable.class);
    builder.addModelClass(TranslationWordsTable.class);
    builder.addModelClass(DraftTable.class);
    builder.addModelClass(ConfigTable.class);
    builder.addModelClass(UploadTable.class);
    builder.addModelClass(AppointmentTable.class);
    builder.addModelClass(CommentDraftTable2.class);
    // Initialization runs with the built configuration, and every Select, Update, Delete and save
    // in the DB helpers depends on it having run first.
    ActiveAndroid.initialize(builder.create());
  }
}
