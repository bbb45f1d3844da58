/*
 * Appends formatted log lines to one text file per day in the configured directory. Each public
 * out overload drops the call when needOut is false, builds a line through formatContent, and
 * passes it to the private out(String). That method makes sure the writer points at today's file,
 * reopening it when the date changes, when no writer is open, or when the file has disappeared,
 * then writes and flushes the line. lastWriteDate, currentFile and mBufferedWriter are the shared
 * state these steps keep in step.
 */
package cn.com.garlevel.common.utils.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.joda.time.DateTime;

public class Log2File {

    private static final String TAG = Log2File.class.getSimpleName();
    private LogConfiguration configuration;
    /**
     * Empty until the first write; afterwards holds the yyyy-MM-dd day that the open file belongs
     * to.
     */
    private String lastWriteDate = "";
    private File currentFile;
    private BufferedWriter mBufferedWriter;//写入流



    /**
     * The file is only created here when a directory is configured; the writer itself is opened
     * lazily on the first write.
     */
    public Log2File(LogConfiguration configuration) {
        this.configuration = configuration;
        if (configuration.logDir != null) {
            currentFile = initFile();
        }
    }


    public void out(int level, boolean needOut, String content) {
        if (!needOut) {
            return;
        }
        String format = formatContent(level, "", content, null);
        out(format);
    }

    public void out(int level, boolean needOut, String tag, String content) {
        if (!needOut) {
            return;
        }
        String format = formatContent(level, tag, content, null);
        out(format);
    }

    public void out(int level, boolean needOut, String tag, String content, Throwable tr) {
        if (!needOut) {
            return;
        }
        String format = formatContent(level, tag, content, tr);
        out(format);
    }


    //按日分装入同一个文件内
    private File initFile() {
        //日志按日存储
        String logFileName = DateTime.now().toString("yyyy-MM-dd") + ".log";
        // Creates the directory and any missing parents before the file inside it.
        if (!configuration.logDir.exists()) {
            configuration.logDir.mkdirs();
        }
        File logFile = new File(configuration.logDir, logFileName);
        if (!logFile.exists()) {
            try {
                // A failure is only printed; the File is still returned, and opening it later for
                // append will try to create it again.
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return logFile;
    }

    //格式: LL/级别 时间 tag msg:内容 thr:堆栈
    private String formatContent(int level, String tag, String msg, Throwable tr) {
        // Produces lines such as "LL/INFO <yyyy-MM-dd_HH-mm-ss> MyTag msg:hello thr:<stack>", with
        // the thr part present only when a throwable is given.
        StringBuilder content = new StringBuilder();
        content.append("LL/")
                .append(getLogLevel(level))
                .append(" ")
                .append(DateTime.now().toString("yyyy-MM-dd_HH-mm-ss"))
                .append(" ");
        // A null or empty tag falls back to the configured default tag.
        if (TextUtils.isEmpty(tag)) {
            content.append(configuration.tag).append(" msg:");
        } else {
            content.append(tag).append(" msg:");
        }
        if (!TextUtils.isEmpty(msg)) {
            content.append(msg);
        }
        if (tr != null) {
            content.append(" thr:").append(Log.getStackTraceString(tr));
        }
        return content.toString();
    }


    /**
     * Level 8 is the value Logger uses for wtf; any unlisted level yields an empty name, so the
     * line starts with "LL/ ".
     */
    private StringBuilder getLogLevel(int level) {
        StringBuilder logLevel = new StringBuilder();
        switch (level) {
            case Log.VERBOSE:
                logLevel.append("VERBOSE");
                break;
            case Log.DEBUG:
                logLevel.append("DEBUG");
                break;
            case Log.INFO:
                logLevel.append("INFO");
                break;
            case Log.WARN:
                logLevel.append("WARN");
                break;
            case Log.ERROR:
                logLevel.append("ERROR");
                break;
            case 8:
                logLevel.append("WTF");
                break;
        }

        return logLevel;
    }


    private void out(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The first write adopts today's date so the rollover check below does not fire on it.
        if (TextUtils.isEmpty(lastWriteDate)) {
            lastWriteDate = DateTime.now().toString("yyyy-MM-dd");
        }
        //文件按日进行拆分
        if (!lastWriteDate.equals(DateTime.now().toString("yyyy-MM-dd"))) {
            currentFile = null;
            closeLogWriter();
            lastWriteDate = DateTime.now().toString("yyyy-MM-dd");
        }
        // Covers the first write, where no writer has been opened yet, as well as the rollover
        // just above.
        if (currentFile == null || mBufferedWriter == null) {
            currentFile = null;
            closeLogWriter();
            currentFile = initFile();
            openLogWriter();
        }

        // Recreates and reopens the file if it was removed while the writer was open.
        if (!currentFile.exists()) {
            currentFile = initFile();
            openLogWriter();
        }

        try {
            mBufferedWriter.write(content);
            mBufferedWriter.newLine();
            // Flushing every line puts it in the file at once instead of leaving it in the buffer.
            mBufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取BufferWriter
     */
    private void openLogWriter() {
        try {
            // Append mode keeps the lines already written when the same day's file is reopened.
            FileOutputStream fileOutputStream = new FileOutputStream(
                    currentFile, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    fileOutputStream);
            mBufferedWriter = new BufferedWriter(outputStreamWriter);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Writer
     */
    private void closeLogWriter() {
        if (mBufferedWriter != null) {
            try {
                mBufferedWriter.flush();
                mBufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes the next write see a missing writer and open a fresh one.
            mBufferedWriter = null;
        }
    }



}
