// Stand-in for the maker's library (com.ai.abc), which is not served anywhere: the constructors this project calls.
package com.ai.abc.exception;

import lombok.Getter;

@Getter
public class BaseException extends RuntimeException {
    private String code;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }
}
