/*
 * Pairs each client-side error with a negative numeric code and a Chinese user-facing message.
 */
package com.ll.enums;

public enum ErrorCodeType {
	NETWORK_ERROR(-10000,"网络连接不可用，请稍后重试"),//网络连接错误
	RECEIVE_NOTHING(-10001,"没有返回数据"),//没有返回数据
	RET_NULL(-10003,"没有ret类型值"),//没有ret类型值
	CLIENT_SYS_ERROR(-10005,"系统未知错误"),//系统未知错误
	CLIENT_NOT_CONNECT(-10006,"服务器无法连接"),//网络不连接
	REL_ILLEGAL(-10004,"ret不是数字");//ret不是数字
	
	private Integer value ;
	private String strName ;
	ErrorCodeType(int value, String strName){
	       this.value = value ;
	       this.strName = strName ;
	}
	public String strName(){
		return strName;
	}
	/**
	 * Returns the numeric code, not the enum position: REL_ILLEGAL is declared last yet returns
	 * -10004.
	 */
	public int order(){
		return value;
	}
}
