/*
 * Path fragments for app storage. companyDirName is not final and can be reassigned, unlike the
 * two constants.
 */
package app.quotes;

import java.io.File;

public class PathConstants {
    public static String companyDirName = "quotesapp";
    public static final String brokerDir = "base" + File.separator + "brokers";
    public static final String baseDir = "base" + File.separator;
}
