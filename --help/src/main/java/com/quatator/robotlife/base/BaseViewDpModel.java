package com.quatator.robotlife.base;

/**
 * Declares no fields or methods, so it adds nothing to subclasses.
 */
public class BaseViewDpModel{
}
