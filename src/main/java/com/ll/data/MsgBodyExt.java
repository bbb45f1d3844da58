/*
 * Empty subclass of UtilData; it adds only its own serialVersionUID.
 */
package com.ll.data;

public class MsgBodyExt extends UtilData {

    private static final long serialVersionUID = 1L;

}
