// Stand-in for LoggingInterceptor's Level: how much of each exchange is logged (only BASIC here).
package com.ihsanbal.logging;

public enum Level {
    BASIC
}
