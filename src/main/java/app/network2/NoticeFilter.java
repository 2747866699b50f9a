/*
 * Notice gate that allows every notice without consulting the given condition.
 */
package app.network2;

/**
 * NoticeFilter
 * 当前始终允许展示。
 */
public final class NoticeFilter {
    public static boolean allowNotice(NoticeCondition condition) {
        return true;
    }
}
