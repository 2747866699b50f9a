/*
 * Stand-in for Meituan-Dianping Logan's configuration (com.dianping.logan.LoganConfig), which no
 * registry serves: the called builder members.
 */
package com.dianping.logan;

public final class LoganConfig {
    final String cachePath;
    final String path;

    private LoganConfig(Builder b) {
        cachePath = b.cachePath;
        path = b.path;
    }

    public static final class Builder {
        private String cachePath;
        private String path;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /** Logan encrypts with this key; the stand-in writes plain text and ignores it. */
        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        /** Logan encrypts with this iv; the stand-in writes plain text and ignores it. */
        public Builder setEncryptIV16(byte[] iv) {
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(this);
        }
    }
}
