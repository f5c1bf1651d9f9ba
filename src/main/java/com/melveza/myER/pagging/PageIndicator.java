package com.melveza.myER.pagging;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.melveza.myER.lpmc.R;

/**
 * A row of dots, one per page, the active page's dot drawn in the selected state. Styleable
 * attributes of R.styleable.PageIndicator: dotCount, activeDot, dotDrawable (a stateful drawable,
 * state_selected marks the active dot), dotSpacing, gravity and dotType (single: only the active
 * dot is drawn; multiple: every dot). A touch is passed to the hosting activity when it is an
 * {@link OnIndicatorTouchListener}, with the active dot.
 */
public class PageIndicator extends View {

	public interface OnIndicatorTouchListener {
		void onIndicatorTouch(int page);
	}

	public static final int DOT_TYPE_SINGLE = 0;
	public static final int DOT_TYPE_MULTIPLE = 1;

	private static final int[] STATE_SELECTED = { android.R.attr.state_selected };
	private static final int[] STATE_NORMAL = {};

	private int mDotCount;
	private int mActiveDot;
	private Drawable mDotDrawable;
	private int mDotSpacing;
	private int mGravity;
	private int mDotType;
	private int mDotSize;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gdPageIndicatorStyle);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator, defStyle, 0);
		mDotCount = a.getInt(R.styleable.PageIndicator_dotCount, 0);
		mActiveDot = a.getInt(R.styleable.PageIndicator_activeDot, 0);
		mDotDrawable = a.getDrawable(R.styleable.PageIndicator_dotDrawable);
		mDotSpacing = a.getDimensionPixelSize(R.styleable.PageIndicator_dotSpacing, (int) (6 * density));
		mGravity = a.getInt(R.styleable.PageIndicator_gravity, Gravity.CENTER);
		mDotType = a.getInt(R.styleable.PageIndicator_dotType, DOT_TYPE_MULTIPLE);
		a.recycle();
		mDotSize = (mDotDrawable != null && mDotDrawable.getIntrinsicWidth() > 0)
				? mDotDrawable.getIntrinsicWidth() : (int) (8 * density);
	}

	public int getDotCount() {
		return mDotCount;
	}

	public void setDotCount(int count) {
		if (count < 0) {
			count = 0;
		}
		if (count != mDotCount) {
			mDotCount = count;
			requestLayout();
			invalidate();
		}
	}

	public int getActiveDot() {
		return mActiveDot;
	}

	public void setActiveDot(int index) {
		if (index >= 0 && index != mActiveDot) {
			mActiveDot = index;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight()
				+ (mDotCount > 0 ? mDotCount * mDotSize + (mDotCount - 1) * mDotSpacing : 0);
		int height = getPaddingTop() + getPaddingBottom() + mDotSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDotCount == 0) {
			return;
		}
		int rowWidth = mDotCount * mDotSize + (mDotCount - 1) * mDotSpacing;
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int freeX = getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth;
		int freeY = getHeight() - getPaddingTop() - getPaddingBottom() - mDotSize;
		switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.CENTER_HORIZONTAL:
			left += freeX / 2;
			break;
		case Gravity.RIGHT:
			left += freeX;
			break;
		}
		switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.CENTER_VERTICAL:
			top += freeY / 2;
			break;
		case Gravity.BOTTOM:
			top += freeY;
			break;
		}
		for (int i = 0; i < mDotCount; i++) {
			boolean active = (i == mActiveDot);
			if (mDotType == DOT_TYPE_SINGLE && !active) {
				continue;
			}
			int x = left + i * (mDotSize + mDotSpacing);
			if (mDotDrawable != null) {
				mDotDrawable.setState(active ? STATE_SELECTED : STATE_NORMAL);
				mDotDrawable.setBounds(x, top, x + mDotSize, top + mDotSize);
				mDotDrawable.draw(canvas);
			} else {
				mPaint.setColor(active ? 0xFF3A6EA5 : Color.LTGRAY);
				float r = mDotSize / 2f;
				canvas.drawCircle(x + r, top + r, r, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getContext() instanceof OnIndicatorTouchListener) {
			((OnIndicatorTouchListener) getContext()).onIndicatorTouch(mActiveDot);
			return true;
		}
		return event.getAction() == MotionEvent.ACTION_DOWN
				&& getContext() instanceof OnIndicatorTouchListener;
	}
}
