/*
 * Request parameters for business units: a key-value map plus a scheduler code that BaseBizUnit
 * reads. Values are set through Builder, whose scheduler defaults to IO.
 */
package cn.com.garlevel.common.utils.bizunit;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务单元的请求参数
 */
public class Param {
    /**
     * Scheduler codes: BaseBizUnit maps COMPUTATION, IO and NEW_THREAD to RxJava schedulers and
     * adds none for the rest.
     */
    public static final int DEFAULT = 0;
    public static final int COMPUTATION = 1;
    public static final int IO = 2;
    public static final int NEW_THREAD = 3;
    public static final int ANDROID_MAIN = 4;
    private HashMap<String, Object> paramMap;
    private int scheduler;

    private Param(Builder builder) {
        // The builder's map is taken by reference, not copied, so later put calls on the same
        // builder also change this Param.
        this.paramMap = builder.paramMap;
        this.scheduler = builder.scheduler;
    }

    public Object get(String key) {
        return paramMap.get(key);
    }

    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    public int getScheduler() {
        return scheduler;
    }

    public static final class Builder {
        private HashMap<String, Object> paramMap = new HashMap<>();
        private int scheduler = Param.IO;

        public Builder put(String key, Object value) {
            this.paramMap.put(key, value);
            return this;
        }

        /**
         * 值不为null时才放入
         */
        public Builder putValueNotNull(String key, Object value) {
            // Skipping nulls keeps optional fields out of the map entirely.
            if (value != null) {
                this.paramMap.put(key, value);
            }
            return this;
        }

        public Builder put(Map<String, Object> map) {
            // Entries from the given map replace existing values under the same keys.
            this.paramMap.putAll(map);
            return this;
        }

        public Builder scheduler(int scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Param build() {
            return new Param(this);
        }
    }
}
