package com.quatator.library.framwork.net.callback;

/**
 * Receives the server's error code and message: the HTTP code for a non-2xx reply, otherwise the
 * body's status (or Coolkit "error").
 */
public interface IError {
    void onError(int code, String msg);
}
