// Working replacement of the Hyphenate chat SDK (not the real library): its checked exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }
}
