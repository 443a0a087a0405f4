package com.quatator.robotlife.uitils;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
    }
}
