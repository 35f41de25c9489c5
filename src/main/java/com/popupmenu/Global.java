/*
 * A mutable static; FolderActivity and the tests build paths from it.
 */
package com.popupmenu;

public class Global {

	/** The app's folder under DCIM/Camera/. */
	public static String Foldername = "SuitFrame";
}
