package com.quatator.robotlife.uitils.iot;

/**
 * Declares no fields or methods, so it only serves as a type name.
 */
public class PushUtils {
}
