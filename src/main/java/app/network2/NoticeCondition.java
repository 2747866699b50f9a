/*
 * Single-method predicate that decides whether a particular notice may be shown.
 */
package app.network2;

/**
 * NoticeCondition
 * 判断某次通知是否允许展示。
 */
public interface NoticeCondition {

    boolean needShow();
}
