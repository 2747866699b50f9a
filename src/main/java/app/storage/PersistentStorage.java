package app.storage;

import com.draledor.common.domain.IBean;

import java.io.File;

/**
 * 存储契约
 */
public interface PersistentStorage {

    /**
     * 保存对象
     */
    <T extends IBean> void writeBean(File file, T bean);


    /**
     * 读取字符串
     */
    String readString(File file);


    /**
     * 保存字符串
     */
    void writeString(File file, String data);
}
