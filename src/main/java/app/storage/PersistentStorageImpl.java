/*
 * Serializes beans to JSON with FastJsonInstrumentation and reads or writes files as strings
 * through FileCacheUtils; writeBean funnels into writeString, which applies the null handling.
 */
package app.storage;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.FileCacheUtils;

import java.io.File;

import app.log.Logger;

/**
 * 持久化存储
 */
@Instrumented
final class PersistentStorageImpl implements PersistentStorage {


    @Override
    public <T extends IBean> void writeBean(File file, T bean) {
        // If serialization throws, json stays null and writeString writes an empty string to the
        // file.
        String json = null;
        try {
            json = FastJsonInstrumentation.toJSONString(bean);
        } catch (Exception e) {
            Logger.error("PersistentImpl",e.getMessage());
        }
        writeString(file, json);
    }

    @Override
    public String readString(File file) {
        return FileCacheUtils.readFileToString(file);
    }

    @Override
    public void writeString(File file, String data) {
        if (file == null) {
            return;
        }
        // Null data is written as an empty string rather than skipping the write, so the file is
        // emptied.
        if (data == null) {
            data = "";
        }
        File parent = file.getParentFile();
        // Missing parent folders, such as a store's subdirectory on its first save, are created
        // before writing.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileCacheUtils.writeStringToFile(file, data);
    }
}
