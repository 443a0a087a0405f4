package com.quatator.robotlife.h5;

public abstract class BaseH5Host {
}
