/*
 * Reports scrollbar extent, offset and range in units of SMOOTH_FACTOR per row, so the bar moves
 * by fractions of a row. Touch events feed a VelocityTracker that keeps scrollDirection current,
 * and setSelectionFromTop sets it as well. computeVerticalScrollOffset combines that direction
 * with its previous result in oldOffset, so the offset moves only one way. The class also maps a
 * screen y to an item index and reports whether the list is at its top or bottom.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;

public class ObservableListView extends ListView {
  private static final int SMOOTH_FACTOR = 100;
  /**
   * Reused buffer for getLocationOnScreen in getItemIndexAtLocation.
   */
  private final int[] coords = new int[2];
  /**
   * Last value returned by computeVerticalScrollOffset, used to clamp the next one.
   */
  private int oldOffset;
  private int scrollDirection;
  private VelocityTracker velocityTracker;

  public ObservableListView(Context context) {
    super(context);
    init();
  }

  public ObservableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    scrollDirection = ScrollDirection.DOWN;
    oldOffset = 0;
  }

  @Override
  protected int computeVerticalScrollExtent() {
    // Counts the visible rows, then subtracts the part of the first row hidden above (its top is
    // negative) and the part of the last row cut off below. Example: 5 children with the first at
    // top -30 and height 60 give 500 - 50 = 450; a last row 20 past the bottom with height 40
    // removes 50 more, leaving 400.
    int count = getChildCount();
    int extent = 0;
    if (count > 0) {
      extent = count * SMOOTH_FACTOR;
      View child = getChildAt(0);
      int childTop = child.getTop();
      int childHeight = child.getHeight();
      if (childHeight > 0) {
        extent += (childTop * SMOOTH_FACTOR) / childHeight;
      }

      child = getChildAt(count - 1);
      int childBottom = child.getBottom();
      childHeight = child.getHeight();
      if (childHeight > 0) {
        extent -= ((childBottom - getHeight()) * SMOOTH_FACTOR) / childHeight;
      }
    }
    return extent;
  }

  @Override
  protected int computeVerticalScrollOffset() {
    int firstRow = getFirstVisiblePosition();
    int childCount = getChildCount();
    int verticalOffset;
    if (firstRow < 0 || childCount <= 0) {
      verticalOffset = 0;
      oldOffset = 0;
    } else {
      View child = getChildAt(0);
      int childTop = child.getTop();
      int childHeight = child.getHeight();
      if (childHeight <= 0) {
        verticalOffset = 0;
        oldOffset = 0;
      } else {
        // Rows above the first visible one, plus the hidden fraction of that row, plus a term from
        // getScrollY. Example: firstRow 3, top -20, height 80 and no scroll give 300 + 25 = 325.
        verticalOffset =
                firstRow * SMOOTH_FACTOR - (childTop * SMOOTH_FACTOR) / childHeight + (int) (((float) getScrollY() / (getHeight())) * getCount()* SMOOTH_FACTOR);
        verticalOffset = Math.max(verticalOffset, 0);
        // While scrolling DOWN the offset cannot drop below the last value, and while scrolling UP
        // it cannot rise above it.
        switch (scrollDirection) {
          case ScrollDirection.DOWN:
            verticalOffset = Math.max(verticalOffset, oldOffset);
            break;

          case ScrollDirection.UP:
            verticalOffset = Math.min(verticalOffset, oldOffset);
            break;
        }
      }
    }

    oldOffset = verticalOffset;
    return verticalOffset;
  }

  public float computeVerticalScrollOffsetFactor() {
    int verticalOffset = computeVerticalScrollOffset();
    int verticalRange = computeVerticalScrollRange();
    if (verticalRange > 0) {
      return (float) verticalOffset / verticalRange;
    } else {
      return 0f;
    }
  }

  @Override
  protected int computeVerticalScrollRange() {
    return Math.max(getCount() * SMOOTH_FACTOR, 0);
  }

  @Override
  public Object getItemAtPosition(int position) {
    return super.getItemAtPosition(position);
  }

  /**
   * Takes y in screen coordinates and checks it against each visible row's on-screen top and
   * height. Returns -1 for an empty list or when y matches no visible row.
   */
  public int getItemIndexAtLocation(int y) {
    Log.i("clock", "getItemIndexAtLocation --> y = " + y);

    int firstVisibleItemIndex;
    int lastVisibleItemIndex;
    int itemCount = getCount();
    int matchItemIndex = -1;
    if (itemCount > 0) {
      firstVisibleItemIndex = getFirstVisiblePosition();
      lastVisibleItemIndex = getLastVisiblePosition();
      for (int i = firstVisibleItemIndex; i <= lastVisibleItemIndex; i++) {
        View currentItem = getChildAt(i - firstVisibleItemIndex);
        currentItem.getLocationOnScreen(coords);
        // coords[1] contains the top of the item
        // the preceding items are above this item and so their y < item top
        if ((y < coords[1])) {
          break;
        }
        // the item is here or in the next one if >= coord[1]
        if ((y >= coords[1]) && (y <= coords[1] + currentItem.getHeight())) {
          matchItemIndex = i;
          break;
        }
      }
    }

    return matchItemIndex;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The tracker is created at the first event of a gesture and recycled on UP or CANCEL, so each
    // gesture starts fresh.
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    VelocityTracker vt = velocityTracker;
    vt.addMovement(ev);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        vt.recycle();
        velocityTracker = null;
        break;
      default:
        // Velocity is measured in pixels per second.
        vt.computeCurrentVelocity(1000);
        scrollDirection = ScrollDirection.fromVelocity(scrollDirection, vt);
        break;
    }

    return super.onTouchEvent(ev);
  }

  public boolean reachedListBottom() {
    // With no children the list counts as at its bottom, while reachedListTop returns false, so
    // reachedListEnds is true.
    boolean atBottom = true;
    if (getChildCount() != 0) {
      int lastVisiblePosition = getLastVisiblePosition();
      int listHeight = getHeight();
      int listBottom = getChildAt(getChildCount() - 1).getBottom();
      atBottom = lastVisiblePosition == getCount() - 1 && listBottom <= listHeight;
    }
    return atBottom;
  }

  public boolean reachedListEnds() {
    return reachedListTop() || reachedListBottom();
  }

  public boolean reachedListTop() {
    return getChildCount() != 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == getPaddingTop();
  }

  @Override
  public void setSelectionFromTop(int position, int y) {
    int firstVisiblePosition = getFirstVisiblePosition();
    // Without a laid-out first child, assume top 0 and a height of SMOOTH_FACTOR
    int firstVisiblePositionTop = getChildAt(0) == null ? 0 : getChildAt(0).getTop();
    int firstVisiblePositionHeight = getChildAt(0) == null ? SMOOTH_FACTOR : getChildAt(0).getHeight();

    float yFirstGranularCurrent = firstVisiblePosition * SMOOTH_FACTOR + firstVisiblePositionTop * (float) SMOOTH_FACTOR / firstVisiblePositionHeight;
    float yFirstGranularDestination = position * SMOOTH_FACTOR + y / (float) SMOOTH_FACTOR;
    if (yFirstGranularDestination < yFirstGranularCurrent) {
      scrollDirection = ScrollDirection.UP;
    } else {
      scrollDirection = ScrollDirection.DOWN;
    }

    // Compares target and current positions in rows: the target position plus y as a fraction of
    // the first child's height, against the first visible position plus its top fraction. Example:
    // first visible 4, top -10 and height 50 give 3.8; a target of 2 with y 0 is smaller, so the
    // direction is UP.
    if ((float) position + y / (float) firstVisiblePositionHeight < firstVisiblePositionTop / (float) firstVisiblePositionHeight + firstVisiblePosition) {
      scrollDirection = ScrollDirection.UP;
    } else {
      scrollDirection = ScrollDirection.DOWN;
    }

    super.setSelectionFromTop(position, y);
  }
}
