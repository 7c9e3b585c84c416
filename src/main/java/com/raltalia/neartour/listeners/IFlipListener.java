/*
 * Flip-gesture callbacks: flip start, drag offset, touch down, and the completed page number.
 */
package com.raltalia.neartour.listeners;

public interface IFlipListener {
	public void onFlipStarted();

	public void onFlipCompleted(int newPageNumber);
	
	public boolean onMove(int offset);
	public void onDown();
}
