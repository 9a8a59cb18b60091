/*
 * Stand-in for the yuntongxun (CCP) ECSDK's ECError (com.yuntongxun.ecsdk), which no registry
 * serves: the code of a connect result (200 for success).
 */
package com.yuntongxun.ecsdk;

public class ECError {

    public int errorCode;

    ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
