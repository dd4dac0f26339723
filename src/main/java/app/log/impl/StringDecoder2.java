package app.log.impl;

public interface StringDecoder2 {
    void log(int priority, String tag, String msg, Throwable tr);
}
