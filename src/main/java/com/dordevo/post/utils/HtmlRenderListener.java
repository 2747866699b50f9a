/*
 * Declares three no-argument callbacks, named for the start, finish and reset of a render.
 */
package com.dordevo.post.utils;

public interface HtmlRenderListener {
	public void onStart();
	public void onFinish();
	public void onReset();
}
