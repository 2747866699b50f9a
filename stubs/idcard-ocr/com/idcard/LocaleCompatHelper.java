/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.idcard;

/** The folders the capture screen writes its log, the engine log and saved images to. */
public final class LocaleCompatHelper {
    public static String uiLogPath = "/sdcard/TRCardScan/uilog/";
    public static String engineLogPath = "/sdcard/TRCardScan/log/";
    public static String imagePath = "/sdcard/TRCardScan/image/";

    private LocaleCompatHelper() {
    }
}
