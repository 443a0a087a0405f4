package com.dorsarel.model2;

import java.util.List;

/**
 * Page of query items with per-item counts. Array and list stay null until assigned.
 */
public class QueryResult {
    public List items;
    public int[] itemCounts;
    public int pageIndex;
    public int pageSize;
}
