/*
 * Writes the JaCoCo agent's current execution data into coverage.ec in the app cache directory,
 * reaching the agent through reflection so no compile-time JaCoCo dependency is needed; failures,
 * such as the agent class being absent, are only printed.
 */
package app.coverage;

import com.draledor.base.app.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoverageDumper {
    /**
     * Evaluated when the class loads, so BaseApp's context must already be available by then.
     */
    public static final String coveragePath = BaseApp.getContext().getCacheDir().getPath() + "/coverage.ec";

    public static void dump(boolean isClear) {
        final File file = new File(coveragePath);
        FileOutputStream out = null;
        try {
            if (isClear && file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode: with isClear false, each dump adds another block after the
            // earlier data instead of replacing it.
            out = new FileOutputStream(file.getPath(), true);
            //通过反射从 JaCoCo agent 取执行数据（不重置计数）
            final Class<?> rt = Class.forName("org.jacoco.agent.rt.RT");
            final Object agent = rt.getMethod("getAgent").invoke(null);
            if (agent != null) {
                out.write((byte[]) agent.getClass().getMethod("getExecutionData", boolean.class)
                        .invoke(agent, Boolean.FALSE));
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
