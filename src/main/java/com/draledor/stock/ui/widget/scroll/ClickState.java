/*
 * Tracks one press-to-release click attempt: arm stores the pressed object, markReady only takes
 * effect after arm, and consumeIfSame reports whether the click may run. consumeIfSame always
 * resets the state, so each arm allows at most one true result.
 */
package com.draledor.stock.ui.widget.scroll;

import j$.util.Objects;

public final class ClickState {
    private Object tag;
    private boolean armed;
    private boolean ready;

    /**
     * 记录一次按压。
     */
    public void arm(Object tag) {
        this.tag = tag;
        this.armed = true;
        this.ready = false;
    }

    public void markReady() {
        if (armed) {
            ready = true;
        }
    }

    public void reset() {
        tag = null;
        armed = false;
        ready = false;
    }

    /**
     * 松手后判断是否允许执行点击：
     * 仅当已就绪、状态稳定且对象与按压时一致时返回 true，并重置状态。
     */
    public boolean consumeIfSame(boolean stable, Object object) {
        // Objects.equals is null-safe, so a null tag matches a null object. Example: arm("A"),
        // markReady(), then consumeIfSame(true, "A") gives true, and a second call gives false
        // because of the reset.
        boolean shouldPerform = ready && stable && Objects.equals(tag, object);
        reset();
        return shouldPerform;
    }
}
