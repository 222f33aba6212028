// Working replacement of the Hyphenate chat SDK (not the real library): callback carrying a value.
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
