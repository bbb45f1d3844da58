/*
 * Request parameters built through Builder: string key/value pairs, a test flag, and a scheduler
 * code that BaseLogicUnit maps to an Rx scheduler.
 */
package com.biz.lu;

import java.util.HashMap;

public class Param {
    /**
     * Scheduler codes read by getResultObservable; DEFAULT is also the builder's starting value.
     */
    public static final int DEFAULT = 0;
    public static final int COMPUTATION = 1;
    public static final int IO = 2;
    public static final int NEW_THREAD = 3;
    public static final int ANDROID_MAIN = 4;
    private HashMap<String , String > keyMap;
    private boolean isTest;
    private int scheduler;
    private Param(Builder builder){
        // The builder's map is kept by reference, not copied, so later puts on the same builder
        // show up in this Param.
        this.keyMap = builder.keyMap;
        this.isTest = builder.isTest;
        this.scheduler = builder.scheduler;
    }
    public boolean isTest(){
        return isTest;
    }

    /**
     * Returns null for a key that was never put.
     */
    public String get(String key){
        return keyMap.get(key);
    }

    public int  getScheduler(){
        return scheduler;
    }

    public static final class Builder{
        private HashMap<String , String > keyMap = new HashMap<>();
        private boolean isTest = false;
        private int scheduler = Param.DEFAULT;

        public Builder(){}
        public Builder put(String key , String value){
            this.keyMap.put(key,value);
            return this;
        }

        public Builder scheduler(int scheduler){
            this.scheduler = scheduler;
            return this;
        }

        /**
         * The no-argument form turns the test flag on.
         */
        public Builder setTest(){
            return setTest(true);
        }
        public Builder setTest(boolean isTest){
            this.isTest = isTest;
            return this;
        }

        public Param build(){
           return new Param(this);
        }
    }
}
