/*
 * A single process-wide map from string keys to Processor callbacks that turn AppOptions into a
 * string.
 */
package connect;

import java.util.HashMap;
import java.util.Map;

public final class ProcessorRegistry {
    private static final Map<String,Processor> processors=new HashMap<>();

    public interface Processor{
        String process(AppOptions options);
    }

    public static Map<String, Processor> getProcessors() {
        // Returns the map field itself, so changes a caller makes to it are seen by every other
        // user of the registry.
        return processors;
    }

    public static void register(String key, Processor processor){
        // Registering the same key again replaces the earlier processor.
        processors.put(key,processor);
    }

}
