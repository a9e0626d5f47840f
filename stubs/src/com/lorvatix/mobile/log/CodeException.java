package com.lorvatix.mobile.log;

/**
 * Stand-in for the lorvatix security keyboard SDK's checked error.
 */
public class CodeException extends Exception {

    public CodeException(int code, String message) {
        super(code + ": " + message);
    }
}
