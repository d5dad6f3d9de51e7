/*
 * Holds static product name and version strings and joins them into an HTML footer and a
 * version-with-date string.
 */
package service.simplify.api.version;

public class Version {
    public static String VERSION = "v2.15a - MacOS X 10.4";
    public static String DATE    = "16/02/09";
    public static String NAME    = "Simplify HttpsAPI & HttpsUploader";
    public static String WEB     = "http://www.uploader-vendor.example";
    public static String COPYRIGHT = "Copyright &copy; 2008";
    /**
     * Built once when the class loads; later changes to the fields leave it as is.
     */
    public static String SERVLET_FOOTER = NAME + " " + VERSION + " - " + COPYRIGHT + " <A href=\"" + WEB + "\" target=\"_blank\">" + NAME + "</A>";

    @Override
	public String toString() {
        return VERSION;
    }

    public static String getVersionWithDate() {
        return VERSION + " " + DATE;
    }
}
