/*
 * Callback that receives a finished task's result together with a string tag.
 */
package com.miritix.www.interfaces;

public interface AsyncTaskCompleteListener<T> {
	public void onTaskComplete(T result, String jsonTag);
}
