/*
 * Holds the settings shared by Logger and Log2File: the default tag, the lowest level printed to
 * the console, and the log file directory. The Builder collects values through chained setters,
 * starting from tag "XLog" and level INFO. Its build method returns the Builder itself, which is
 * then passed to the LogConfiguration constructor to copy the fields into final ones.
 */
package cn.com.garlevel.common.utils.log;

import android.util.Log;

import java.io.File;

public class LogConfiguration {

    public final String tag;
    public final int outLevel;
    public final File logDir;

    public LogConfiguration(Builder builder) {
        this.tag = builder.tag;
        this.outLevel = builder.outLevel;
        this.logDir = builder.logDir;
    }

    public static class Builder {

        private static final String DEFAULT_TAG = "XLog";
        private static final int DEFAULT_OUT_LEVEL = Log.INFO;
        private String tag;
        private int outLevel;
        /**
         * No default is set, so it stays null unless fileLogDir is called, and Log2File then
         * creates no file when it is constructed.
         */
        private File logDir;

        public Builder() {
            this.tag = DEFAULT_TAG;
            this.outLevel = DEFAULT_OUT_LEVEL;
        }

        public Builder tag(String val) {
            this.tag = val;
            return this;
        }

        public Builder outLevel(int val) {
            this.outLevel = val;
            return this;
        }

        public Builder fileLogDir(File val) {
            this.logDir = val;
            return this;
        }

        public Builder build() {
            return this;
        }

    }
}
