package com.quatator.robotlife.dialog;

public abstract class BasePetDialog {
}
