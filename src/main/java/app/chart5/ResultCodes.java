/*
 * Predicates grouping result codes that share a last digit across the 10000, 20000 and 30000
 * ranges; e.g. isErrorCodeSix accepts 10006, 20006 and 30006. Any other value, including 6 alone,
 * gives false.
 */
package app.chart5;

public class ResultCodes {

    public static boolean isErrorCodeSeven(int errorCode) {
        switch (errorCode) {
            case 10007:
            case 20007:
            case 30007:
                return true;
            default:
                return false;
        }
    }

    public static boolean isErrorCodeOne(int errorCode) {
        switch (errorCode) {
            case 10001:
            case 20001:
            case 30001:
                return true;
            default:
                return false;
        }
    }

    public static boolean isErrorCodeSix(int errorCode) {
        switch (errorCode) {
            case 10006:
            case 20006:
            case 30006:
                return true;
            default:
                return false;
        }
    }
}
