package com.draledor.stock.ui.widget.kChart.utils;

/**
 * @Description 错误码分类器
 */
@Deprecated
public class ErrorCodeClassifier {

    // Returns 3 for the listed error codes, 2 for all others
    public static int classifyErrorCode(int errorCode) {
        // Case order has no effect. Moving a code into the group that returns 3 only needs another
        // case label above that return.
        switch (errorCode) {
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 30002:
            case 10000:
            case 10016:
            case 20009:
            case 20000:
            case 20002:
                return 3;

            default:
                return 2;
        }
    }
}
