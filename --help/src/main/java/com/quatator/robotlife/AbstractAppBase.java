package com.quatator.robotlife;

/**
 * Abstract and without members, so it cannot be instantiated on its own.
 */
public abstract class AbstractAppBase {
}
