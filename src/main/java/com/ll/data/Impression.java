/*
 * Data holder extending UtilData for a short text description with an id, a state code and a
 * creation time kept both as a long and as a preformatted string.
 */
package com.ll.data;

public class Impression extends UtilData {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive long, so an unset time reads as 0 rather than null; dtCreateStr is a separate
     * field, not derived from it.
     */
    private long dtCreate;
    private String dtCreateStr;
    private int id;
    private String impressDesc;
    /**
     * Plain int code that reads 0 when never set.
     */
    private int state;
    
    public long getDtCreate() {
        return dtCreate;
    }
    public void setDtCreate(long dtCreate) {
        this.dtCreate = dtCreate;
    }
    public String getDtCreateStr() {
        return dtCreateStr;
    }
    public void setDtCreateStr(String dtCreateStr) {
        this.dtCreateStr = dtCreateStr;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getImpressDesc() {
        return impressDesc;
    }
    public void setImpressDesc(String impressDesc) {
        this.impressDesc = impressDesc;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
}
