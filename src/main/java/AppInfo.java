/**
 * The operator's service page that the charge screens offer to open; here this machine.
 */
public final class AppInfo {
    public static String serviceAddress = "http://localhost/";
}
