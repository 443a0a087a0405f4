package com.quatator.robotlife.uitils;

/**
 * Declares no fields or methods, so it adds no behaviour.
 */
public class DeviceControlUtils {
}
