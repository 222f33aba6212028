package com.ys.module.utils.log.manager;

/**
 * The log manager that LogManager.getManager hands out. Nothing in the app calls a method on it
 * yet, so it declares none.
 */
public interface ILogManager
{
}
