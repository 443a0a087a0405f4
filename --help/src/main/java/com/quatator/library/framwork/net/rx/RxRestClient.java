package com.quatator.library.framwork.net.rx;

import java.util.HashMap;

public final class RxRestClient {

    //全局的管理类，添加全局参数

    public static final HashMap globalParams = new HashMap();

}
