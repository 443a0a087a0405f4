package com.dorsarel.model2;

/**
 * Named series of float samples. The samples array stays null until assigned.
 */
public class SampleSeries {
    public String name;
    public float[] samples;
}
