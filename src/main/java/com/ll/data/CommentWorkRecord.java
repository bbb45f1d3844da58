/*
 * Data holder extending UtilData with a call id, a total amount, a duration in seconds and an int
 * id, each read and written through a plain getter and setter.
 */
package com.ll.data;

public class CommentWorkRecord extends UtilData {

    private long callId;
    /**
     * Stored as float, so an amount keeps only about seven significant digits.
     */
    private float totalAmount;
    private int durationSec;
    private int id;
    public long getCallId() {
        return callId;
    }
    public void setCallId(long callId) {
        this.callId = callId;
    }
    public float getTotalAmount() {
        return totalAmount;
    }
    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }
    public int getDurationSec() {
        return durationSec;
    }
    public void setDurationSec(int durationSec) {
        this.durationSec = durationSec;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    
}
