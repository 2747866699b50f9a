package com.dordevo.trade.condorder.condcenter.data;

import com.draledor.common.domain.IBean;

/**
 * The result of liking (or unliking) a strategy: which one, the state asked for, and whether it
 * was done.
 */
public class CondStrategyLikeBean implements IBean {
    private int id;
    private boolean liked;
    private boolean success = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
