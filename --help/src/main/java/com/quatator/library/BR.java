package com.quatator.library;

/**
 * Declares no binding variable ids of its own.
 */
public class BR {
}
