/*
 * Data holder extending UtilData that pairs an int record id with a string token, each set and
 * read through plain accessors.
 */
package com.ll.data;

public class FindPwdToken extends UtilData {
    private static final long serialVersionUID = 1L;
    private int forgetPasswordId;
    /**
     * Stays null until setForgetPasswordToken is called; no format check is made on it.
     */
    private String forgetPasswordToken;
    public int getForgetPasswordId() {
        return forgetPasswordId;
    }
    public void setForgetPasswordId(int forgetPasswordId) {
        this.forgetPasswordId = forgetPasswordId;
    }
    public String getForgetPasswordToken() {
        return forgetPasswordToken;
    }
    public void setForgetPasswordToken(String forgetPasswordToken) {
        this.forgetPasswordToken = forgetPasswordToken;
    }
    
}
