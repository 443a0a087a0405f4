package com.dorsarel.cache2;

/**
 * Target of a map load; keyFor gives the url the target expects for a request type.
 */
public interface MapCallback {
    Object keyFor(int requestType);
}
