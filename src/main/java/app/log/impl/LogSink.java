/*
 * One destination for log lines; LogManager forwards each message here.
 */
package app.log.impl;

public interface LogSink {
    void log(int priority, String tag, String msg, Throwable tr);
}
