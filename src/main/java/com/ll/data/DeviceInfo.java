package com.ll.data;

public class DeviceInfo {
	/**
	 * Android Version
	 */
	public int sdkVersion;
	/**
	 * Manufacturer
	 */
    public String manufacturer;
    /**
     * Android DEVICE
     */
    public String model;
    
}
