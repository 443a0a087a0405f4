package com.dorsarel.map2;

/**
 * Plain data holder; every field is public and starts at zero or null.
 */
public class PatchInfo {
    public int flag;
    public String md5;
    public String path;
    public int sequence;
    public int size;
}
