// Working replacement of xUtils 2 (not the real library): the checked exception that DbUtils
// methods declare; it carries the SQLite failure.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
