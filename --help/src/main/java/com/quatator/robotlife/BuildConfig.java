package com.quatator.robotlife;

public final class BuildConfig {
}
