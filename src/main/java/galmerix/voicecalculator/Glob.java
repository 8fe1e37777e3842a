/*
 * Holds app-wide values as public static fields that any class can read or reassign: service and
 * store links, display and folder names, and shared runtime state.
 */
package galmerix.voicecalculator;

import java.util.ArrayList;

public class Glob {
	
	public static String GSM_link = "http://sampledeveloper.example/service/storeGCM/sample_app";
	public static String appID = "419";
	
	public static String app_name = "Voice Calculator";
	public static String Edit_Folder_name = "Voice Calculator";
	public static String app_link = "https://play.google.com/store/apps/details?id=galmerix.voicecalculator&hl=en";
	public static String acc_link ="https://play.google.com/store/search?q=sampledeveloper&c=apps&hl=en";
	public static String privacy_link = "http://sampledeveloper.example/";

	/**
	 * These start as zero, an empty list and an empty string, and any class may change them.
	 */
	public static int intImageID;
	public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();
	public static String DEVICE_ID = "";
	public static int intCount = 0;

}
