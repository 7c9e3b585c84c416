/*
 * Holds the two scroll direction constants and turns a VelocityTracker's y velocity into one of
 * them.
 */
package com.raltalia.neartour.views;

import android.view.VelocityTracker;

public class ScrollDirection {
  public static final int DOWN = 0;
  public static final int UP = 1;

  public static int fromVelocity(int oldDirection, VelocityTracker velocityTracker) {
    final float yVelocity = velocityTracker.getYVelocity();

    // Positive y velocity, from a finger moving down the screen, gives UP; zero keeps
    // oldDirection.
    if (yVelocity > 0) {
      return UP;
    } else if (yVelocity < 0) {
      return DOWN;
    } else {
      return oldDirection;
    }
  }
}
