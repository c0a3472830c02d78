/*
 * Receives a tag and a message to log.
 */
package ads.sdk.base.core.download.log;

public interface DbLogger {

    void log(String tag, String message);
}
