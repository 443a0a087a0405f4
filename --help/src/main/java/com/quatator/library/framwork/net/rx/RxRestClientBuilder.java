package com.quatator.library.framwork.net.rx;

public final class RxRestClientBuilder {

}
