/*
 * Adds LinearLayout-style dividers. The constructor reads the divider drawable, the show-dividers
 * flags and the padding from XML. measureChildWithMargins writes divider-sized margins into
 * children so that space is reserved, and onDraw paints the divider into those gaps for the
 * current orientation. shouldDrawDivider is the one rule used by both measuring and drawing, which
 * keeps the two aligned.
 */
package kr.co.belrolor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.belrolor.third_shop.R;

public class LinearLayoutICS extends LinearLayout {

	private Drawable divider;
	private int dividerWidth;
	private int dividerHeight;
    private int dividerFlags;
    private int dividerPadding;
    
    public LinearLayoutICS(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutICS);
        divider = a.getDrawable(R.styleable.LinearLayoutICS_android_divider);
        
        if (divider != null)
		{
        	// The intrinsic size is cached because it sets both the margins reserved during
        	// measure and the size of the drawn bounds.
        	dividerWidth = divider.getIntrinsicWidth();
        	dividerHeight = divider.getIntrinsicHeight();
		}
        else
        {
        	dividerWidth = 0;
        	dividerHeight = 0;
        }
        
        dividerFlags = a.getInt(R.styleable.LinearLayoutICS_android_showDividers, SHOW_DIVIDER_NONE);
        dividerPadding = a.getDimensionPixelSize(R.styleable.LinearLayoutICS_android_dividerPadding, 0);
        a.recycle();
        // With no divider, the view skips onDraw, so the draw helpers only run while a drawable is
        // set.
        setWillNotDraw(divider == null);
    }
    void drawDividersVertical(Canvas canvas)
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
	            final View child = getChildAt(i);
	            
	            if (child != null && child.getVisibility() != View.GONE
	                    && shouldDrawDivider(i))
                {
	                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
	                // Subtracting the top margin puts the divider in the gap reserved above the
	                // child, since measureChildWithMargins set that margin to dividerHeight.
	                int top = child.getTop() - lp.topMargin;
	                drawHorizontalDivider(canvas, top);
	            }
        }
        if (shouldDrawDivider(count))
        {
            // With no children, count is 0, so the beginning flag decides. getChildAt(-1) then
            // yields null, and the divider sits just above the bottom padding. Otherwise it goes
            // below the last child, into the bottom margin reserved for it.
            final View child = getChildAt(count - 1);
            int bottom;
            if (child == null)
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
	        else
                bottom = child.getBottom();
            drawHorizontalDivider(canvas, bottom);
        }
    }
    void drawHorizontalDivider(Canvas canvas, int top)
    {
    	divider.setBounds(getPaddingLeft() + dividerPadding, top,
    			getWidth() - getPaddingRight() - dividerPadding,
    			top + dividerHeight);
        divider.draw(canvas);
    }
    /**
     * Position i means the gap before child i, and position getChildCount() means the gap after
     * the last child. Example: flags BEGINNING|MIDDLE with three children, child 1 GONE. Position
     * 0 returns true, and positions 1 and 2 return true because child 0 is visible. Position 3
     * returns false without END, and the draw loops skip GONE child 1 anyway.
     */
    protected boolean shouldDrawDivider(int position)
    {
        boolean ret = false;
        
        if (position == 0)
        {
	        if ((dividerFlags & SHOW_DIVIDER_BEGINNING) != 0)
	                ret = true;
        }
        else if (position == getChildCount())
        {
	        if ((dividerFlags & SHOW_DIVIDER_END) != 0)
	                ret = true;
        }
        else if ((dividerFlags & SHOW_DIVIDER_MIDDLE) != 0)
        {
            // only when a visible child comes before this position
            for (int i = position - 1; i >= 0; i--)
                    if (getChildAt(i).getVisibility() != View.GONE)
                    {
                    	ret = true;
                        break;
                    }
        }
        return ret;
    }
    
    void drawDividersHorizontal(Canvas canvas)
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE
                    && shouldDrawDivider(i))
	            {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // This mirrors the vertical case, using the left margin reserved for the divider.
                int left = child.getLeft() - lp.leftMargin;
                drawVerticalDivider(canvas, left);
            }
        }
        if (shouldDrawDivider(count))
        {
            View child = getChildAt(count - 1);
            int right;
            if (child == null)
                right = getWidth() - getPaddingRight() - dividerWidth;
	        else
                right = child.getRight();
            drawVerticalDivider(canvas, right);
        }
    }
    void drawVerticalDivider(Canvas canvas, int left)
    {
    	divider.setBounds(left, getPaddingTop() + dividerPadding, left
    			+ dividerWidth, getHeight() - getPaddingBottom()
    			- dividerPadding);
        divider.draw(canvas);
    }
    
	@Override
	public Drawable getDividerDrawable() {
		return divider;
	}
	@Override
	public int getDividerPadding() {
		return dividerPadding;
	}
	
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
    {
    	if (divider != null)
		{
    		// The margin is written into the child's own LayoutParams, replacing any margin set on
    		// that side. A child gets a top (or left) margin for its own divider, or, when it is
    		// last, a bottom (or right) margin for the end divider.
    		int index = indexOfChild(child);
            int count = getChildCount();
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (getOrientation() == VERTICAL)
            {
                if (shouldDrawDivider(index))
                	lp.topMargin = dividerHeight;
                else
		    		if (index == count - 1 && shouldDrawDivider(count))
		    			lp.bottomMargin = dividerHeight;
            }
            else
		    	if (shouldDrawDivider(index))
                    lp.leftMargin = dividerWidth;
	    		 else
	    		 	if (index == count - 1 && shouldDrawDivider(count))
	    		 		lp.rightMargin = dividerWidth;
		}
    	
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (getOrientation() == VERTICAL)
            drawDividersVertical(canvas);
        else
            drawDividersHorizontal(canvas);
    }
    
	@Override
	public void setDividerDrawable(Drawable divider)
	{
        // Passing the same instance again returns early and avoids a needless relayout.
        if (divider == this.divider)
		{
        	return;
		}
        else
		{
        	this.divider = divider;
        	if (divider != null)
			{
        		dividerWidth = divider.getIntrinsicWidth();
        		dividerHeight = divider.getIntrinsicHeight();
			}
        	else
			{
        		dividerWidth = 0;
        		dividerHeight = 0;
			}
            setWillNotDraw(divider == null);
            // A new layout is needed because the reserved margins depend on the divider's size.
            requestLayout();
		}
	}
	
	@Override
	public void setDividerPadding(int padding) {
		// Padding only narrows the drawn bounds and reserves no space during measure.
		this.dividerPadding = padding;
	}
	
	@Override
	public void setShowDividers(int showDividers)
	{
        // A layout is requested only on change, because the flags decide which children get
        // margins. The new flags are stored before that pass runs.
        if (showDividers != dividerFlags)
            requestLayout();
        dividerFlags = showDividers;
	}
}
