package com.quatator.library.utils;

import android.content.ContextWrapper;

public class MyContextWrapperNew extends ContextWrapper {
    protected MyContextWrapperNew() {
        super(null);
    }

}
