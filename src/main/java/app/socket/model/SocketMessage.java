/*
 * Carries one connection state change: a flag fixed at construction, plus a code and text set
 * afterwards that default to 0 and null.
 */
package app.socket.model;

public class SocketMessage {
    private int code;
    private String message;
    private final boolean flag;

    public SocketMessage(boolean flag) {
        this.flag = flag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
