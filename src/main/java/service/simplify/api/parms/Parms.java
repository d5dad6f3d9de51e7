/*
 * Holds the uploader's global settings in static fields: flags that other code may change at run
 * time, an upload size limit, a numeric limit, base server addresses, image paths, and server
 * paths that each begin with "/".
 */
package service.simplify.api.parms;

import service.simplify.api.uploader.tools.UserPreferencesManager;
import service.simplify.api.version.Version;

public class Parms {

	public static boolean SHOW_PROGRESS_DIALOG = false;
	/**
	 * Read once from the saved preferences when Parms is first loaded; later preference changes
	 * show here only if some code assigns this field.
	 */
	public static boolean askPassword = UserPreferencesManager.getAskPasswords();
	public static boolean askProxyAtEachLogin = false;
	
	private static final int KO = 1024;
	private static final int MO = 1024 * KO;
	/**
	 * 25 * 1024 * 1024 = 26,214,400.
	 */
	public static final int MAX_UPLOAD_SIZE = 25 * MO;
  public static final int MAX_ALLOWED_LIMIT = 1000;
  
	public static final String URL_LOCALHOST = "http://localhost:8080/simplify2.5";
	public static final String URL_SERVERHOST = "https://service.uploader.example/app";

	public static String ICON = "images/system_icon.png";

	public static String ICON_BLACK_AND_WHITE = "images/system_icon_black_and_white.png";
	public static String LOGO = "images/logo.png";

	public static final String SERV_API_CLIENT_LOGIN = "/ApiClientLogin.3p";
	public static final String SERV_API_LOGOFF = "/ApiLogOff.3p";
	public static final String SERV_API_FILE_UPLOAD_ACTION = "/ApiFileUploadAction.3p";
	public static final String SERV_API_FILE_DOWNLOAD_ACTION = "/ApiFileDownloadAction.3p";
	public static final String SERV_API_GET_JOBS_INFO = "/ApiGetJobsInfo.3p";

	public static String HTTPS_UPLOADER_TITLE = "Simplify HttpsUploader - " + new Version().toString();

}
