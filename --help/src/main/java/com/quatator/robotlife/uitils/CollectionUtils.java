package com.quatator.robotlife.uitils;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {
    /**
     * Checks if is collection empty.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        // Treats null the same as an empty collection.
        return collection == null || collection.isEmpty();
    }
}
