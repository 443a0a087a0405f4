package com.quatator.library.base;

/**
 * Empty abstract type with no members; it cannot be instantiated itself.
 */
public abstract class LibraryBase {

}
