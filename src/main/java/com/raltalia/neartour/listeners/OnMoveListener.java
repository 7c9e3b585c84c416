/*
 * Optional hooks, no-ops by default, for subclasses to override as needed.
 */
package com.raltalia.neartour.listeners;

public abstract class OnMoveListener {
	public void isColseActivity() {

	}

	public void onLeftViewVisible() {
	}
}
