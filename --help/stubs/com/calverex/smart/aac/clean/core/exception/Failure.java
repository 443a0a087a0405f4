// Stand-in for the vendor clean-architecture kit's failure value.
package com.calverex.smart.aac.clean.core.exception;

public class Failure {
    private final Throwable throwable;

    public Failure(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
