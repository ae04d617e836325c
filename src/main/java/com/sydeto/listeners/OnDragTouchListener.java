/*
 * Touch listener that turns finger movement into drag deltas in screen coordinates and passes them
 * to onDrag, which is empty here and can be overridden by a subclass. Each move reports the change
 * in raw position since the previous down or move event, then stores the new position. Down, move,
 * up and cancel return true, which keeps the view receiving the gesture. Pointer-up and every
 * other action return false.
 */
package com.sydeto.listeners;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

public class OnDragTouchListener implements View.OnTouchListener
{
    // The ‘active pointer’ is the one currently moving our object.
    int mActivePointerId = INVALID_POINTER_ID;
    /**
     * -1 is never a valid pointer ID, so it marks that no pointer is being tracked.
     */
    static final int INVALID_POINTER_ID = -1;
    float mLastTouchX;
    float mLastTouchY;
    
	@Override
	public boolean onTouch(final View v, final MotionEvent event) 
	{
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) 
        {
	        case MotionEvent.ACTION_DOWN: 
	        {
	            // Raw coordinates are measured against the screen, so the deltas stay correct
	            // while the view moves under the finger.
	            final float x = event.getRawX();
	            final float y = event.getRawY();
	            // Remember where we started (for dragging)
	            mLastTouchX = x;
	            mLastTouchY = y;
	            // Save the ID of this pointer (for dragging)
	            mActivePointerId = MotionEventCompat.getPointerId(event, 0);
	            break;
	        }
	        case MotionEvent.ACTION_MOVE: 
	        {
	            // getRawX reads the pointer at index 0, whichever pointer ID is stored as active.
	            // For example, a last x of 100 and a current x of 112 give dx = 12.
	            final float x = event.getRawX();
	            final float y = event.getRawY();
	            
	            final float dx = x - mLastTouchX;
	            final float dy = y - mLastTouchY;
	            
	            onDrag(dx,dy);
	            
	            mLastTouchX = x;
	            mLastTouchY = y;
	            break;
	        }
	        case MotionEvent.ACTION_UP: 
	        {
	            this.mActivePointerId = INVALID_POINTER_ID;
	            break;
	        }
	        case MotionEvent.ACTION_CANCEL: 
	        {
	            this.mActivePointerId = INVALID_POINTER_ID;
	            break;
	        }
	        case MotionEvent.ACTION_POINTER_UP: 
	        {
	            final int pointerIndex = MotionEventCompat.getActionIndex(event);
	            final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

	            if (pointerId == mActivePointerId) 
	            {
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                
	                // Turns the remaining pointer's view-relative position into screen coordinates
	                // by adding the offset between pointer 0's raw and local positions. For
	                // example, a raw x of 300, a local x of 50 and a new pointer x of 80 give 330.
	                // The new index is 1 if index 0 lifted, otherwise 0.
	                mLastTouchX = event.getRawX() - event.getX() + MotionEventCompat.getX(event, newPointerIndex);
	                mLastTouchY = event.getRawY() - event.getY() + MotionEventCompat.getY(event, newPointerIndex);
	                mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
	            }
	            return false;
	        }
	        default:
	        	return false;
        }
        return true;
	}
	
	public void onDrag(float dx, float dy) {}
}
