/*
 * Hands work to the shared BackgroundExecutor: submitCallable returns a Future for the callable's
 * result, while runInBackground queues a write of deltaKeysJson to saveFilePath through FileUtil2
 * and returns without waiting.
 */
package common.json;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.tools.FileUtil2;

import executor.BackgroundExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

@Deprecated
@Instrumented
public class BackgroundTasks {

    public static <T> Future<T> submitCallable(Callable<T> callable) {
        return BackgroundExecutor.executor().submit(callable);
    }

    public static void runInBackground(String saveFilePath,String deltaKeysJson){
        BackgroundExecutor.executor().execute(() -> FileUtil2.writeFileToAppDir(saveFilePath, deltaKeysJson));
    }

}
