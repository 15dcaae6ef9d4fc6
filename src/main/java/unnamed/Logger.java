package unnamed;

/**
 * logger
 * 用来打印log信息
 */
public interface Logger {
    /**
     * 通用的log函数
     *
     * @param priority  log等级
     * @param tag       log 标识
     * @param message   log 信息
     * @param throwable 异常
     */
    void log(int priority, String tag, String message, Throwable throwable);


}
