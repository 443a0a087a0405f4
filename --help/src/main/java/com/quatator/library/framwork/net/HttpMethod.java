package com.quatator.library.framwork.net;

public enum HttpMethod {
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    POST_FILE,
    UPLOAD
}
