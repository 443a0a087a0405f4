package com.quatator.library.framwork.net.rx;

public interface RxRestService {

}
