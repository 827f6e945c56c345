/*
 * A callback with no arguments and no result, run to perform an action.
 */
package com.nj.imeetu.listener;

public interface EventListener {
	void doAction();
}
