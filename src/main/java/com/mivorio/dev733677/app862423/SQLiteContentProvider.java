/*
 * Abstract ContentProvider base that keeps a per-thread transaction flag, unset until a thread
 * stores it.
 */
package com.mivorio.dev733677.app862423;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> transactionFlag =
			new ThreadLocal<Boolean>();
}
