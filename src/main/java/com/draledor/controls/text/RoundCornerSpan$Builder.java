/*
 * Keeps only the application context of the given context, not the context itself.
 */
package com.draledor.controls.text;

import android.content.Context;

public class RoundCornerSpan$Builder {
	private Context appContext;


	public RoundCornerSpan$Builder(Context context) {
		appContext = context.getApplicationContext();
	}
}
