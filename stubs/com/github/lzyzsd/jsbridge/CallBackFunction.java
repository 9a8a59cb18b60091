/*
 * Stand-in for jsbridge's CallBackFunction (com.github.lzyzsd.jsbridge), which no registry
 * serves: receives an answer, from Java to the page or from the page to Java.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
