package com.draledor.common.tools;

public final class FlagUtil {
    /**
     * 获取flags字段 的 第14位值
     * @param flags
     * @return
     */
    public static boolean isFlagSet(long flags){
        // 0x2000 is bit 13 counting from zero, the 14th bit counting from one.
        return (flags & 0x2000L) > 0L;
    }

}
