/*
 * Implements the empty ILogManager and keeps a single context field. A null context makes the
 * constructor throw NullPointerException.
 */
package com.ys.module.utils.log.manager;

import android.content.Context;

/**
 * The one ILogManager, built by LogManager with the first non-null context. It keeps the
 * application context, so no Activity is held.
 */
public class LogManagerImpl implements ILogManager
{
	private Context mContext;

	public LogManagerImpl(Context context)
	{
		mContext = context.getApplicationContext();
	}
}
