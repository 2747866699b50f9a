package logging;

import org.slf4j.Logger;

/**
 * Returns a Logger for a given name.
 */
public interface LoggerFactory {

    /**
     * Return a {@link Logger} instance for the <code>name</code> parameter.
     *
     * @param name the name of the Logger to return
     * @return a Logger instance
     */
    public Logger getLogger(String name);

}
