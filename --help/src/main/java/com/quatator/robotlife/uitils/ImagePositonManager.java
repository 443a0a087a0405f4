package com.quatator.robotlife.uitils;

public class ImagePositonManager {}
