/*
 * Result codes: zero for success, small negatives for generic failures, and bands starting at
 * -20000 for message dispatch and -30000 through -90000 for failures.
 */
package com.welvavik.hlib;

public enum HuError {
    
    //generic
    ERR_OK(0),
    ERR_FAIL(-1),
    ERR_INVAILDARG(-2),
    
    //Msg dispatch
    ERR_MSG_OK(-20000),
    ERR_MSG_PASS(-20001),
    ERR_MSG_BREAK(-20002),
    
    //Fail base
    ERR_FAIL_HANDLE(-30000),
    
    //Fail end
    ERR_FAIL_MAX(-90000);
    
    
    private int mError = 0;
    
    /**
     * Each constant stores its number in mError.
     */
    private HuError(int _error) { mError = _error; }
    
    public static HuError init() {
        return ERR_OK;
    }
}
