/*
 * Mutable wrapper around one public String that callers read or replace directly.
 */
package refresh.config;

/**
 * 文本封装类
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
