package com.dorsarel.model2;

import java.util.List;

/**
 * Page of records described by limit and offset. Records stay null until assigned.
 */
public class PageResult {
    public int limit;
    public int offset;
    public List records;
}
