// 替身：巨量引擎 AppLog SDK 的日志接口 ILogger
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
