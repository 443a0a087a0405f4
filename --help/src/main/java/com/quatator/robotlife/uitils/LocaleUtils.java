package com.quatator.robotlife.uitils;

public final class LocaleUtils {
}
