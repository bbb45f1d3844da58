/*
 * Event carrying an integer type tag plus optional string data and sender; fields a constructor
 * does not set stay null.
 */
package com.ll.eventbus;

/**
 * 要刷新的版式的数据
 * 
 */
public class RefreshEvent {
	public int type;
	public String data;
	public String from;

	public RefreshEvent() {
	}

	public RefreshEvent(int type) {
		this.type = type;
	}

	public RefreshEvent(int type, String data) {
		this.type = type;
		this.data = data;
	}
	
    /**
     * The third argument is stored in data; there is no separate content field.
     */
    public RefreshEvent(int type, String from, String content) {
        this.type = type;
        this.from = from;
        data = content;
    }
}
