/*
 * Carries a validation outcome. success defaults to false and message to null, and both setters
 * return this so a check can set and return in one expression.
 */
package com.draledor.common.tools;

/**
 * 参数校验结果
 */
public class OpResult {
    private boolean success;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public OpResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public OpResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
