// Working replacement of xUtils 2 (not the real library): the checked exception that DbUtils
// methods declare; the in-memory DbUtils has no failure that raises it.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
}
