/*
 * Shows its children, normally three, as horizontal pages the user drags and flings between, with
 * the middle child as the current page. Each child carries its data index as its view id, and
 * onLayout positions children from mDataIndex, so ids and layout must always change together. On
 * release, either the fling speed or snapToDestination picks the previous, current or next page.
 * snapToScreen then lets the IFlipListener veto the move and starts the Scroller. When the
 * Scroller reaches its target, computeScroll moves the outer child to the far side, renumbers the
 * ids and reports onFlipCompleted.
 */
package com.raltalia.neartour.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.raltalia.neartour.listeners.IFlipListener;

public class GJFlipImageLayout extends ViewGroup {
	public static final int FLIP_DIRECTION_CUR = 0;
	public static final int FLIP_DIRECTION_NEXT = 1;
	public static final int FLIP_DIRECTION_PRE = -1;
	private static final String TAG = "CouponImageLayout";
	/**
	 * Shared by every instance and overwritten by each constructor with the system's scaled touch
	 * slop; mTouchSlop is the value the touch code compares against.
	 */
	public static int mDefaultSlop;// 动作捕捉距离
	public static int mTouchSlop;
	private static final int INVALID_SCREEN = -1;// 无效位置
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * Each page occupies its measured width plus twice this gap, and its left edge sits this far
	 * into its slot.
	 */
	private static final int PADDING_WIDTH = 10;// 左右间隔
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;// 滚动ing

	private Scroller mScroller; // 滚动器
	private VelocityTracker mVelocityTracker;// 追踪移动速度
	/**
	 * Child index of the current page; the id lookups fall back to this old value when no child
	 * carries mDataIndex as its id.
	 */
	private int mCurrentScreen; // 当前position
	private int mFlipDrection = FLIP_DIRECTION_CUR;
	private boolean mFirstLayout = true; // 是否第一次进行布局
	/**
	 * Child index the snap is moving to; it returns to INVALID_SCREEN once computeScroll has
	 * applied it, which lets dispatchDraw draw every child.
	 */
	private int mNextScreen = INVALID_SCREEN; // 下一次position
	private int mMaximumVelocity;// 最大滑动速度
	private float mLastMotionX; // 上次移动x坐标
	private float mLastMotionY; // 上次移动y坐标
	private int mTouchState = TOUCH_STATE_REST; // 触摸状态
	/**
	 * Data index of the page shown; with three children their ids are mDataIndex-1, mDataIndex and
	 * mDataIndex+1.
	 */
	private int mDataIndex = 0; // 实际数据索引
	/**
	 * Target data index of the running snap; computeScroll compares it with mDataIndex to pick the
	 * flip direction.
	 */
	private int mNextDataIndex = -1;// 下一个数据索引
	/**
	 * True from snapToScreen until computeScroll sees the Scroller at its final X; while it is
	 * true, drags are ignored.
	 */
	private boolean isAddFinish = false; // 是否滑动执行

	private boolean isChangeScreen = false;// 控制onFlipCompleted 方法在执行后滑动回调
	private IFlipListener mListener;
	private int mDefaultScreen = 1; // 默认显示第二个view组件
	private android.view.View.OnClickListener mOnClickListener;

	public GJFlipImageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GJFlipImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * @Description:判断当前view的在view组的id，得到下标
	 * @return
	 */
	private int getCurrentScreen() {
		// Matches on id rather than position, because the children are reordered after each flip.
		for (int i = 0; i < getChildCount(); i++) {
			if (this.getChildAt(i).getId() == mDataIndex)
				return i;
		}
		return mCurrentScreen;
	}

	/**
	 * @Description:判断当前 view
	 * @return
	 */
	private View getCurrentView() {
		for (int i = 0; i < this.getChildCount(); i++) {
			if (this.getChildAt(i).getId() == mDataIndex)
				return this.getChildAt(i);
		}
		return null;
	}

	/**
	 * @Description:根据下一个view的id 查找出来该组件在 当前view组
	 *                      的下标
	 * @param id
	 * @return
	 */
	private int getNextScreen(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			if (this.getChildAt(i).getId() == id)
				return i;
		}
		return mNextScreen;
	}

	/**
	 * @Description:初始化view组件，得到最小移动距离和最大滑动速度
	 */
	private void initView() {
		mScroller = new Scroller(getContext());
		mCurrentScreen = mDefaultScreen; // 设置默认位置
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mDefaultSlop = configuration.getScaledTouchSlop();
		mTouchSlop = mDefaultSlop;
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	private void scrollToNext(int id) {
		isChangeScreen = true;
		mDataIndex = id;
		// With three children, the first one (now two pages behind) moves to the end and the ids
		// are renumbered. The relayout that addView requests then places every child from the new
		// mDataIndex, so the page shown stays at the same x. Example: ids 4,5,6, flipping to 6,
		// become 5,6,7.
		if (this.getChildCount() > 2) {
			View remove = this.getChildAt(0);
			removeViewAt(0);
			addView(remove, 2);
			setViewId();
			invalidate();
		}
		mNextScreen = getNextScreen(id);
		mCurrentScreen = getCurrentScreen();
	}

	private void scrollToPrev(int id) {
		isChangeScreen = true;
		mDataIndex = id;
		// Mirror of scrollToNext: the last child moves to the front and every id is renumbered
		// around the new mDataIndex.
		if (this.getChildCount() > 2) {
			View remove = this.getChildAt(2);
			removeViewAt(2);
			addView(remove, 0);
			setViewId();
			invalidate();
		}
		mNextScreen = getNextScreen(id);
		mCurrentScreen = getCurrentScreen();
	}

	/**
	 * @Description:给view 组 内的每个组件设置id
	 */
	private void setViewId() {
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// With fewer than three children the first child is the current page; with three
				// or more, the second child is.
				if (count < 3) {
					this.getChildAt(i).setId(mDataIndex + i);
				} else {
					this.getChildAt(i).setId(mDataIndex + i - 1);
				}
			}
		}
	}

	private void snapToDestination() {
		if (mListener != null) {
			mListener.onFlipStarted();
		}
		final int screenWidth = getWidth();
		final int scrollX = getScrollX();
		int currentCoordinate = getCurrentView().getLeft();
		int moveToId;
		// The threshold is one-eighth of the width. At width 320, a drag of 40 px or more past the
		// current page's left edge picks the neighbour; a shorter drag snaps back.
		int thirdScreenWidth = (screenWidth / 8);
		if (currentCoordinate < scrollX
				&& (scrollX - currentCoordinate) >= thirdScreenWidth
				&& mCurrentScreen < getChildCount() - 1) {
			moveToId = mDataIndex + 1;
		} else if (currentCoordinate > scrollX
				&& (currentCoordinate - scrollX) >= thirdScreenWidth
				&& mCurrentScreen > 0) {
			moveToId = mDataIndex - 1;
		} else {
			moveToId = mDataIndex;
		}

		snapToScreen(moveToId);
	}

	private void snapToScreen(int id) {
		// A snap already in flight wins, and the new request is dropped.
		if (!mScroller.isFinished())
			return;
		isAddFinish = true;
		if (mListener != null) {
			// The listener receives the step and can cancel it by returning false, which turns the
			// move into a snap back to the current page.
			if (!mListener.onMove(id - mDataIndex))
				id = mDataIndex;
		}
		int scrollDiff = id - mDataIndex;
		mNextDataIndex = id;
		boolean changingScreens = id != mDataIndex;

		View focusedChild = getFocusedChild();
		if (focusedChild != null && changingScreens) {
			focusedChild.clearFocus();
		}
		int newX = 0;
		// Aims the scroll X at a page's left edge. With child width 300 and mDataIndex 5, the
		// current page spans 1610 to 1910, so NEXT aims at 1930. PRE aims at 1610 minus getWidth()
		// minus 20, which is 1290 when the layout is as wide as a child. Any other step leaves
		// newX at 0.
		switch (scrollDiff) {
		case FLIP_DIRECTION_PRE:
			newX = getCurrentView().getLeft() - getWidth() - PADDING_WIDTH * 2;
			break;
		case FLIP_DIRECTION_CUR:
			newX = getCurrentView().getLeft();
			break;
		case FLIP_DIRECTION_NEXT:
			newX = getCurrentView().getRight() + PADDING_WIDTH * 2;
			break;
		default:
			break;
		}

		int currentX = getScrollX();
		int delta = newX - currentX;
		// The duration in milliseconds equals the distance in pixels, so a 320 px snap takes 320
		// ms.
		mScroller.startScroll(currentX, 0, delta, 0, Math.abs(delta));
		invalidate();
	}

	/**
	 * @Description:设置翻页事件监听
	 * @param listener
	 */
	public void addListener(IFlipListener listener) {
		mListener = listener;
	}

	/**
	 * @Description:滚动过程中更新位置，滚动结束时切换view
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Only the final frame of a snap started by snapToScreen applies the flip; every frame
			// still moves the scroll position below.
			if (isAddFinish && mScroller.getCurrX() == mScroller.getFinalX()) {
				if (mNextDataIndex > mDataIndex) {
					mFlipDrection = FLIP_DIRECTION_NEXT;
					scrollToNext(mNextDataIndex);
				} else if (mNextDataIndex < mDataIndex) {
					mFlipDrection = FLIP_DIRECTION_PRE;
					scrollToPrev(mNextDataIndex);
				} else {
					mFlipDrection = FLIP_DIRECTION_CUR;
				}
				// Only scrollToNext and scrollToPrev set isChangeScreen, so a snap back to the
				// same page reports no completed flip.
				if (isChangeScreen) {
					isChangeScreen = false;
					if (mListener != null)
						mListener.onFlipCompleted(mFlipDrection);
					if (mNextScreen != INVALID_SCREEN) {
						// Clamping keeps mCurrentScreen a valid child index.
						mCurrentScreen = Math.max(0, Math.min(mNextScreen,
								getChildCount() - 1));
						mNextScreen = INVALID_SCREEN;
					}
				}
				isAddFinish = false;
			}
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		boolean restore = false;
		// While idle with no pending target, every child is drawn. During a drag or snap, only the
		// current page and its neighbour are drawn, if they are adjacent.
		restore = mTouchState != TOUCH_STATE_SCROLLING
				&& (mNextScreen == INVALID_SCREEN);

		final long drawingTime = getDrawingTime();
		if (restore) {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View v = getChildAt(i);
				drawChild(canvas, v, drawingTime);
			}
		} else {
			if (mNextScreen >= 0 && mNextScreen < getChildCount()
					&& Math.abs(mCurrentScreen - mNextScreen) == 1) {
				drawChild(canvas, getChildAt(mCurrentScreen), drawingTime);
				drawChild(canvas, getChildAt(mNextScreen), drawingTime);
			} else {
				final int count = getChildCount();
				for (int i = 0; i < count; i++) {
					final View view = getChildAt(i);
					drawChild(canvas, view, drawingTime);
				}
			}
		}
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		boolean result = false;
		if (direction == View.FOCUS_LEFT) {
			// Sideways focus movement flips to the neighbour when one exists; otherwise the
			// default focus handling runs.
			if (getCurrentScreen() > 0) {
				snapToScreen(mDataIndex - 1);
				result = true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentScreen() < getChildCount() - 1) {
				snapToScreen(mDataIndex + 1);
				result = true;
			}
		}

		return result ? result : super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands while a snap is still animating is taken over at once.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final int yDiff = (int) Math.abs(y - mLastMotionY);
			// A move counts as horizontal only past the touch slop and with at least twice as much
			// x travel as y. Only xMoved can set the scrolling state here, so vertical moves stay
			// with the children.
			boolean xMoved = xDiff > mTouchSlop && xDiff >= yDiff * 2;
			boolean yMoved = yDiff > mTouchSlop;

			if ((xMoved || yMoved) && xMoved) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;

		default:
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		setViewId();
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				if (count <= 2) {
					childLeft = (mDataIndex + i) * (childWidth + PADDING_WIDTH * 2)
							+ PADDING_WIDTH;
				} else {
					childLeft = (mDataIndex + i - 1)
							* (childWidth + PADDING_WIDTH * 2) + PADDING_WIDTH;
				}
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
			}
		}
		if (count > 0) {
			snapToScreen(mDataIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the layout's own measure specs, so pages are as wide as the layout
			// allows.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// On the first measure the scroll starts at mCurrentScreen times the width, which is page
		// 1 by default.
		if (mFirstLayout) {
			scrollTo(mCurrentScreen * width, 0);
			mFirstLayout = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				// Jump to the end of the snap and let computeScroll apply the pending flip.
				mScroller.startScroll(mScroller.getFinalX(), 0, 0, 0, 0);
				computeScroll();
			}
			if (mListener != null) {
				mListener.onDown();
			}
			mLastMotionX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				final int xDiff = (int) Math.abs(x - mLastMotionX);
				final int yDiff = (int) Math.abs(y - mLastMotionY);
				boolean xMoved = xDiff > mTouchSlop && xDiff >= yDiff * 2;
				boolean yMoved = yDiff > mTouchSlop;
				if (xMoved || yMoved) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
			}
			// Drags are ignored while a snap is pending, so the finger cannot fight the Scroller.
			if (mTouchState == TOUCH_STATE_SCROLLING && !isAddFinish) {
				// deltaX is positive when the finger moves left, which scrolls the content toward
				// later pages.
				final int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				int left = getCurrentView().getLeft();
				int scrollX = getScrollX();
				// When scrollX is non-zero, the step is capped at its size: at scrollX 30, a step
				// of -50 becomes -30 and stops at 0.
				if (deltaX < 0) {
					if (scrollX > 0) {
						scrollBy(Math.max(-scrollX, deltaX), 0);
					} else if (scrollX == 0) {
						scrollBy(deltaX, 0);
					} else if (scrollX < 0) {
						scrollBy(Math.max(scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// rightEdge is how far the last child's right edge lies beyond the visible
					// area; a non-zero value caps the step the same way.
					int rightEdge = getChildAt(getChildCount() - 1)
							.getRight()
							- getScrollX()
							- (getWidth());
					if (rightEdge > 0) {
						scrollBy(Math.min(rightEdge, deltaX), 0);
					} else if (rightEdge == 0) {
						scrollBy(deltaX, 0);
					} else if (rightEdge < 0) {
						scrollBy(Math.min(-rightEdge, deltaX), 0);
					}
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {

				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second, capped at the system's maximum fling velocity.
				// Above SNAP_VELOCITY the fling direction decides the page; otherwise the dragged
				// distance does.
				velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();

				if (Math.abs(velocityX) > SNAP_VELOCITY) {
					// A positive velocity means the finger moved right, toward the previous page.
					if (velocityX > 0 && mCurrentScreen > 0) {
						snapToScreen(mDataIndex - 1);
					} else if (velocityX < 0
							&& mCurrentScreen < getChildCount() - 1) {
						snapToScreen(mDataIndex + 1);
					} else {
						snapToScreen(mDataIndex);
					}
				} else {
					snapToDestination();
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}

			} else {
				// A touch that never became a drag is reported as a click on this layout, because
				// setOnClickListener here only stores the listener.
				if (mOnClickListener != null) {
					mOnClickListener.onClick(this);
				}
			}

			mTouchState = TOUCH_STATE_REST;
			break;

		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;

		default:
			break;
		}

		return true;
	}

	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {
		mOnClickListener = l;
	}

	public void snapToNext() {
		// Both public snaps refuse to move past the outer children, and both pass a data index
		// rather than a child position.
		if (mCurrentScreen < getChildCount() - 1) {
			snapToScreen(mDataIndex + 1);
		}
	}

	public void snapToPrev() {
		if (mCurrentScreen > 0) {
			snapToScreen(mDataIndex - 1);
		}
	}

}
