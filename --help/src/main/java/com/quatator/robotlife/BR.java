package com.quatator.robotlife;

public class BR {
    public static final int ViewModel = 1;

    public static final int _all = 0;

    public static final int accountManager = 2;

    public static final int cancelAccountVerify = 3;

    public static final int viewModel = 4;

    public static final int viewmodel = 5;
}
