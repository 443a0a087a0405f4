package com.quatator.robotlife.ui.device.volume_control;

/**
 * Abstract type that declares no members.
 */
public abstract class VolumeControlBase {
}
