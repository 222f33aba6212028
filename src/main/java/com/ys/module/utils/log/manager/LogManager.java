/*
 * Lazily creates one shared log manager from the first non-null context; a null context gets null.
 * The method is synchronized, so only one instance is made.
 */
package com.ys.module.utils.log.manager;

import android.content.Context;

public class LogManager
{
	private static ILogManager sManager;

	public synchronized static ILogManager getManager(Context curConext)
	{
		ILogManager toReturn = null;

		if(curConext == null)
		{

		}
		else
		{
			if(null == sManager)
			{
				sManager = new LogManagerImpl(curConext);
			}

			toReturn = sManager;
		}
		return toReturn;
	}
}
