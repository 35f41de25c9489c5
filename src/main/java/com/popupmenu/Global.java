package com.popupmenu;

/**
 * App-wide values.
 */
public class Global {

	/** The app's folder under DCIM/Camera/. */
	public static String Foldername = "SuitFrame";
}
