/*
 * Base type that makes data subclasses Serializable.
 */
package com.ll.data;

import java.io.Serializable;

/**
 * 数据类的基类：可序列化，便于在 Intent/事件中传递
 */
public class UtilData implements Serializable {

    private static final long serialVersionUID = 1L;
}
