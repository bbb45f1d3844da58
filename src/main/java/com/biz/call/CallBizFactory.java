/*
 * Hands out the call and dial implementations by class name through BizFactory, so callers depend
 * only on the two interfaces. getInstance creates one shared factory lazily, under a lock.
 */
package com.biz.call;

import com.biz.BizFactory;

public class CallBizFactory {
    private static final String CALL_UTIL ="com.biz.call.impl.CallUtil";
    private static final String DIA_UTIL="com.biz.call.impl.DiaUtil";
    private static CallBizFactory mInstance;
    private static final Object mLock = new Object();
    private BizFactory bizFactory=BizFactory.getInstance();
    public static CallBizFactory getInstance(){
        synchronized (mLock){
            if (mInstance==null){
                mInstance=new CallBizFactory();
            }
            return mInstance;
        }
    }
    public CallUtilInterface getCallUtil(){
        // The cast fails at runtime if the named class does not implement the interface.
        return (CallUtilInterface) bizFactory.getSingleInstance(CALL_UTIL);
    }
    public DiaUtilInterface getDiaUtil(){
        return (DiaUtilInterface)bizFactory.getSingleInstance(DIA_UTIL);
    }
}
