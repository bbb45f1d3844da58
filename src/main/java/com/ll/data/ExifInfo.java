/*
 * Immutable pair of an image rotation value and a horizontal-flip flag.
 */
package com.ll.data;

public class ExifInfo {

	public final int rotation;
	public final boolean flipHorizontal;

	/**
	 * Gives rotation 0 and no flip, for use by subclasses.
	 */
	protected ExifInfo() {
		rotation = 0;
		flipHorizontal = false;
	}

	public ExifInfo(int rotation, boolean flipHorizontal) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
	}
}
