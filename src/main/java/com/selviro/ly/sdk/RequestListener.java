package com.selviro.ly.sdk;

/**
 * Base callback for one request: subclasses must implement onSuccess and may override the no-op
 * start, complete, cancel and progress hooks.
 */
public abstract class RequestListener<T> {

    /**
     * Defaults to true; only the boolean constructor changes it.
     */
    private boolean isLoading = true;

    private String loadingMsg;
    private String faileMsg;

    public RequestListener(){}

    public RequestListener(String failedMsg){
        this.faileMsg = failedMsg;
    }

    public RequestListener(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public abstract void onSuccess(T result);

    public void onStart(){}

    public String failedMsg(){
        return null;
    }

    public String loadingMsg(){
        return null;
    }

    public boolean isLoading() {
        return this.isLoading;
    }
    public void complete(){}

    public void cancel() {
    }

    /**
     * Package-private, so only classes in this package can override or call it.
     */
    void onProgressUpdate() {
    }
}
