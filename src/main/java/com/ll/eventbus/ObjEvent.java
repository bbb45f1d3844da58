/*
 * Event payload pairing an integer type tag with a UtilData object.
 */
package com.ll.eventbus;

import com.ll.data.UtilData;

public class ObjEvent {
	public int type;
	public UtilData obj;
	public ObjEvent() {

	}

	public ObjEvent(int type, UtilData obj) {
		this.type = type;
		this.obj = obj;
	}
}
