package com.quatator.library;

public final class BuildConfig {
}
