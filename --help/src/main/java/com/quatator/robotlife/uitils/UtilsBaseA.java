package com.quatator.robotlife.uitils;

/**
 * Empty abstract base; it declares no members, so subclasses inherit nothing.
 */
public abstract class UtilsBaseA {
}
