package com.quatator.robotlife.uitils;

public class PushHelper {
}
