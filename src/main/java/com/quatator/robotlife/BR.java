package com.quatator.robotlife;

/**
 * Declares no fields, methods or constructors; it is an empty class.
 */
public class BR {
}
