package com.sydeto.utils.layout;

import static android.os.Build.VERSION_CODES.HONEYCOMB;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.sydeto.R;
import com.sydeto.dialogs.AlertDialogBuilder;
import com.sydeto.widgets.DynamicTextView;
import com.sydeto.widgets.LoginURLSpan;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Layout utils class
 * 
 */
public class LayoutUtils {
	
	private static final String POINTING_ARROW_TAG = "POINTING_ARROW_TAG";
	
	public enum POINTING_ARROW_DIRECTION {
		LEFT,
		RIGHT,
		UP,
		DOWN
	}
	
	/**
	 * Make cross fade between two views
	 * 
	 * @param toViewAfterFade view to become visible
	 * @param toViewBeforeFade view to become hidden.
	 * @param animationDuration
	 */
    @TargetApi(12)
    public static void crossfadeToTargetView(final View toViewBeforeFade, final View toViewAfterFade, final int animationDuration) {
		
		// Fade the target view in.
		toViewAfterFade.setAlpha(0f);
	    toViewAfterFade.setVisibility(View.VISIBLE);
	    toViewAfterFade.animate()
	    			   .alpha(1f)
	    			   .setDuration(animationDuration)
	    			   .setListener(null);

	    // Fade the source view out and hide it when done.
	    toViewBeforeFade.animate()
	    				.alpha(0f)
	    				.setDuration(animationDuration)
	    				.setListener(new AnimatorListenerAdapter() {
	    					@Override
	    					public void onAnimationEnd(Animator animation) {
	    						toViewBeforeFade.setVisibility(View.GONE);
	    					}
	    				});
		
	}
	
	/**
	 * Start button process using indeterminate progress drawable and handle button enable/disable.
	 * 
	 * @param button
	 * 			button to handle the process.
	 */
	public static void startButtonProcess(Button button) {
		
		button.setEnabled(false);
		
		button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.progress_bar_small, 0, 0, 0);
		// Intrinsic width is read from the drawable now set on the left, and the same value is
		// removed again in stopButtonProcess.
		int width = button.getCompoundDrawables()[0].getIntrinsicWidth();
		
		// Right padding grows by the spinner width so the text stays centred with the spinner on
		// the left.
		button.setPadding(button.getPaddingLeft(), 
						  button.getPaddingTop(), 
						  button.getPaddingRight() + width, 
						  button.getPaddingBottom());
		
		// The progress drawable is assumed to be a LayerDrawable whose first two layers are
		// Animatable; any other resource makes these casts throw.
		LayerDrawable progressAnimationLeft = (LayerDrawable) button.getCompoundDrawables()[0];
		((Animatable) progressAnimationLeft.getDrawable(0)).start();
		((Animatable) progressAnimationLeft.getDrawable(1)).start();
		
	}
	
	/**
	 * Stop button process and handle button enable/disable.
	 * 
	 * @param button
	 * 			button to handle the process.
	 */
	public static void stopButtonProcess(Button button) {
		
		// Must run before the drawable is cleared; the width is read from the spinner that
		// startButtonProcess set.
		int width = button.getCompoundDrawables()[0].getIntrinsicWidth();
		
		button.setPadding(button.getPaddingLeft(), 
						  button.getPaddingTop(), 
						  button.getPaddingRight() - width, 
						  button.getPaddingBottom());
		
		// Calling stop without a prior start subtracts the width of whatever left drawable is
		// there, or throws if there is none.
		button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		
		button.setEnabled(true);
		
	}
	
	/**
	 * Show map search radius animation.
	 * 
	 * @param map
	 * @param location
	 * @param radius
	 */
	public static void startMapSearchRadiusAnimation(GoogleMap map, LatLng location, double radius) {
		
		final Circle circle = map.addCircle(new CircleOptions()
	    .center(location)
	    .strokeColor(Color.CYAN)
	    .radius(radius * 0.8));
		
		ValueAnimator vAnimator = new ValueAnimator();
	    vAnimator.setRepeatCount(ValueAnimator.INFINITE);
	    vAnimator.setRepeatMode(ValueAnimator.RESTART);
	    vAnimator.setIntValues(0, 100);
	    vAnimator.setDuration(1000);
	    vAnimator.setEvaluator(new IntEvaluator());
	    vAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
	    final double rad = radius;

	    vAnimator.addUpdateListener(new AnimatorUpdateListener() {
	        @Override
	        public void onAnimationUpdate(ValueAnimator valueAnimator) {
	            float animatedFraction = valueAnimator.getAnimatedFraction(); 
	            // Radius grows from 0 to 80 % of the search radius each second and restarts
	            // forever; the circle is never removed by this method.
	            circle.setRadius(animatedFraction * rad * 0.8);
	        }
	    });
	    vAnimator.start();
		
	}
	
	public static void startPointingArrowAnimation(final Activity activity, final View pointedView, String caption, int captionStyleRes, final POINTING_ARROW_DIRECTION direction) {
		
		// Locate the pointed view on screen.
		final int[] pointedViewLocation = new int[2];
		pointedView.getLocationOnScreen(pointedViewLocation);
		
		// Get the root of activity view.
		ViewGroup root =  (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		
		// Add pointing arrow view to activity root view.
		final ImageView pointingView = new ImageView(activity);
		pointingView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
													  LayoutParams.WRAP_CONTENT));
		// The shared tag is what stopAllPointingArrowAnimations searches for; views added without
		// it are never removed.
		pointingView.setTag(POINTING_ARROW_TAG);
		pointingView.setScaleType(ScaleType.MATRIX);
		pointingView.setAdjustViewBounds(false);
		root.addView(pointingView);
		root.bringChildToFront(pointingView);
		

		// Add caption view to activity root view.
		final DynamicTextView captionView = new DynamicTextView(new ContextThemeWrapper(activity, captionStyleRes));
		captionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
													 LayoutParams.WRAP_CONTENT));
		captionView.setTag(POINTING_ARROW_TAG);
		captionView.setText(caption);
		// The caption has not been measured yet, so it is added with its wrap-content layout
		// params and sized from its text.
		root.addView(captionView);
		root.bringChildToFront(captionView);		
		
		// Locate the pointing arrow view on screen.
		final int[] pointingViewLocation = new int[2];
		// Read right after addView, before a layout pass, so both locations are usually the root's
		// origin and all later offsets are taken from there.
		pointingView.getLocationOnScreen(pointingViewLocation);
		
		// Locate the caption view on screen.
		final int[] captionViewLocation = new int[2];
		captionView.getLocationOnScreen(captionViewLocation);
		
		// Offsets run from the arrow's own position to the pointed view, because the
		// TranslateAnimation values below are relative to the view's laid-out spot.
		float toY = pointedViewLocation[1] - pointingViewLocation[1];
		float toX = pointedViewLocation[0] - pointingViewLocation[0];
		float fromY = toY;
		float fromX = toX;
		float capToY = pointedViewLocation[1] - captionViewLocation[1];
		float capToX = pointedViewLocation[0] - captionViewLocation[0];
		
		int pointingDrawableWidth = 0;
		int pointingDrawableHeight = 0;
		
		switch(direction) {
		case LEFT: 
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_left);
			pointingDrawableHeight = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_left).getIntrinsicHeight();
			toX = toX + (float) pointedView.getWidth();
			// The arrow starts 50 px further from the target and slides in; with REVERSE repeat it
			// bounces between the two points.
			fromX = toX + 50;
			toY = toY + (float) ((pointedView.getHeight() / 2) - (pointingDrawableHeight / 2));
			fromY = toY;
			capToX = capToX + (float) pointedView.getWidth();
			capToY = capToY + (float) ((pointedView.getHeight() / 2) - (pointingDrawableHeight / 2));
			// The caption goes above the arrow when there is room (positive offset), otherwise
			// below it by the arrow's height.
			if ((capToY - captionView.getMeasuredHeight()) > 0) {
				capToY = capToY - captionView.getMeasuredHeight();
			} else {
				capToY = capToY + pointingDrawableHeight;
			}
			break;
		case RIGHT: 
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_right);
			pointingDrawableHeight = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_right).getIntrinsicHeight();
			toX = toX - (float) activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_right).getIntrinsicWidth();
			fromX = toX - 50;
			toY = toY + (float) ((pointedView.getHeight() / 2) - (pointingDrawableHeight / 2));
			fromY = toY;
			// For a right-pointing arrow the caption ends at the target's left edge, so its
			// measured width is subtracted.
			capToX = capToX - (float) captionView.getMeasuredWidth();
			capToY = capToY + (float) ((pointedView.getHeight() / 2) - (pointingDrawableHeight / 2));
			if ((capToY - captionView.getMeasuredHeight()) > 0) {
				capToY = capToY - captionView.getMeasuredHeight();
			} else {
				capToY = capToY + pointingDrawableHeight;
			}
			break;
		case UP:
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_up);
			pointingDrawableWidth = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_up).getIntrinsicWidth();
			toY = toY + (float) pointedView.getHeight();
			fromY = toY + 50;
			toX = toX + (float) ((pointedView.getWidth() / 2) - (pointingDrawableWidth / 2));
			fromX = toX;
			// The extra 10 px puts a gap between the target's bottom edge and the caption.
			capToY = capToY + (float) (pointedView.getHeight() + 10);
			capToX = capToX + (float) ((pointedView.getWidth() / 2) - (pointingDrawableWidth / 2));
			// The horizontal fallback mirrors the vertical one: caption to the left of the arrow
			// if there is room, otherwise shifted right past it.
			if ((capToX - captionView.getMeasuredWidth()) > 0) {
				capToX = capToX - captionView.getMeasuredWidth();
			} else {
				capToX = capToX + pointingDrawableWidth;
			}
			break;
		case DOWN:
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_down);
			pointingDrawableWidth = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_down).getIntrinsicWidth();
			toY = toY - (float) activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_down).getIntrinsicHeight();
			fromY = toY - 50;
			toX = toX + (float) ((pointedView.getWidth() / 2) - (pointingDrawableWidth / 2));
			fromX = toX;
			capToY = capToY - (float) (captionView.getMeasuredHeight() + 10);
			capToX = capToX + (float) ((pointedView.getWidth() / 2) - (pointingDrawableWidth / 2));
			if ((capToX - captionView.getMeasuredWidth()) > 0) {
				capToX = capToX - captionView.getMeasuredWidth();
			} else {
				capToX = capToX + pointingDrawableWidth;
			}
			break;
		}
		
		// Make pointing arrow animation.
		TranslateAnimation pointingAnim = new TranslateAnimation(Animation.ABSOLUTE,
																 fromX, 
																 Animation.ABSOLUTE, 
																 toX, 
																 Animation.ABSOLUTE, 
																 fromY,
																 Animation.ABSOLUTE, 
																 toY);
		
		// With no real layout position, fill-after keeps both views at the translated spot between
		// repeats and after the animation.
		pointingAnim.setFillEnabled(true);
		pointingAnim.setFillAfter(true);
		pointingAnim.setRepeatCount(Animation.INFINITE);
		pointingAnim.setRepeatMode(Animation.REVERSE);
		pointingAnim.setDuration(300);
		pointingAnim.setZAdjustment(Animation.ZORDER_TOP);
		pointingView.startAnimation(pointingAnim);
		
		// Make caption animation.
		TranslateAnimation captionAnim = new TranslateAnimation(Animation.ABSOLUTE,
																 capToX, 
																 Animation.ABSOLUTE, 
																 capToX, 
																 Animation.ABSOLUTE, 
																 capToY,
																 Animation.ABSOLUTE, 
																 capToY);
		
		captionAnim.setFillEnabled(true);
		captionAnim.setFillAfter(true);
		captionAnim.setZAdjustment(Animation.ZORDER_TOP);
		captionView.startAnimation(captionAnim);
		
	}
	
	public static void startPointingArrowAnimation(final Activity activity, final GoogleMap map, Marker pointedMarker, Bitmap pointedMarkerBitmap, String caption, int captionStyleRes, final POINTING_ARROW_DIRECTION direction) {
		
		// Locate the pointed view on screen.
		final Point pointedMarkerLocation = map.getProjection().toScreenLocation(pointedMarker.getPosition());
		
		startPointingArrowAnimation(activity, pointedMarkerLocation, pointedMarkerBitmap, caption, captionStyleRes, direction);
		
	}
	
	public static void startPointingArrowAnimation(final Activity activity, final Point location, Bitmap locationBitmap, String caption, int captionStyleRes, final POINTING_ARROW_DIRECTION direction) {
		
		// Get the root of activity view.
		ViewGroup root =  (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		
		// Add pointing arrow view to activity root view.
		final ImageView pointingView = new ImageView(activity);
		pointingView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
													  LayoutParams.WRAP_CONTENT));
		pointingView.setTag(POINTING_ARROW_TAG);
		pointingView.setScaleType(ScaleType.MATRIX);
		pointingView.setAdjustViewBounds(false);
		root.addView(pointingView);
		root.bringChildToFront(pointingView);
		
		// Add caption view to activity root view.
		final DynamicTextView captionView = new DynamicTextView(new ContextThemeWrapper(activity, captionStyleRes));
		captionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
													 LayoutParams.WRAP_CONTENT));
		captionView.setTag(POINTING_ARROW_TAG);
		captionView.setText(caption);
		root.addView(captionView);
		root.bringChildToFront(captionView);		
		
		// Locate the pointing arrow view on screen.
		final int[] pointingViewLocation = new int[2];
		pointingView.getLocationOnScreen(pointingViewLocation);
		
		// Locate the caption view on screen.
		final int[] captionViewLocation = new int[2];
		captionView.getLocationOnScreen(captionViewLocation);
		
		float toY = 0;
		float toX = 0;
		float fromY = toY;
		float fromX = toX;
		float capToY = toY;
		float capToX = toX;
		
		int pointingDrawableWidth = 0;
		int pointingDrawableHeight = 0;
		
		int pointedDrawableHeight = 0;
		int pointedDrawableWidth = 0;
		
		// With no bitmap the pointed size stays 0 and the arrow aims at the exact point.
		if (locationBitmap != null) {
			pointedDrawableHeight = locationBitmap.getHeight();
		}
		if (locationBitmap != null) {
			pointedDrawableWidth = locationBitmap.getWidth();
		}
		
		toY = location.y - pointingViewLocation[1];
		toX = location.x - pointingViewLocation[0];
		fromY = toY;
		fromX = toX;
		capToY = location.y - captionViewLocation[1];
		capToX = location.x - captionViewLocation[0];
		
		switch(direction) {
		case LEFT: 
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_left);
			pointingDrawableHeight = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_left).getIntrinsicHeight();
			toX = toX + (float) pointedDrawableWidth;
			fromX = toX + 50;
			toY = toY + (float) ((pointedDrawableHeight / 2) - (pointingDrawableHeight / 2));
			fromY = toY;
			// The extra 10 px keeps a gap between the marker and the caption on the horizontal
			// axis.
			capToX = capToX + (float) (pointedDrawableWidth + 10);
			capToY = capToY + (float) ((pointedDrawableHeight / 2) - (pointingDrawableHeight / 2));
			if ((capToY - captionView.getMeasuredHeight()) > 0) {
				capToY = capToY - captionView.getMeasuredHeight();
			} else {
				capToY = capToY + pointingDrawableHeight;
			}
			break;
		case RIGHT: 
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_right);
			pointingDrawableHeight = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_right).getIntrinsicHeight();
			// Half the marker bitmap width is subtracted because the screen point is at the
			// marker's horizontal centre.
			toX = toX - (float) (activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_right).getIntrinsicWidth() + (pointedDrawableWidth / 2));
			fromX = toX - 50;
			toY = toY + (float) ((pointedDrawableHeight / 2) - (pointingDrawableHeight / 2));
			fromY = toY;
			capToX = capToX - (float) (captionView.getMeasuredWidth() + (pointedDrawableWidth / 2) + 10);
			capToY = capToY + (float) ((pointedDrawableHeight / 2) - (pointingDrawableHeight / 2));
			if ((capToY - captionView.getMeasuredHeight()) > 0) {
				capToY = capToY - captionView.getMeasuredHeight();
			} else {
				capToY = capToY + pointingDrawableHeight;
			}
			break;
		case UP:
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_up);
			pointingDrawableWidth = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_up).getIntrinsicWidth();
			toY = toY + (float) pointedDrawableHeight;
			fromY = toY + 50;
			toX = toX + (float) ((pointedDrawableWidth / 2) - (pointingDrawableWidth / 2));
			fromX = toX;
			capToY = capToY + (float) (pointedDrawableHeight + 10);
			capToX = capToX + (float) ((pointedDrawableWidth / 2) - (pointingDrawableWidth / 2));
			if ((capToX - captionView.getMeasuredWidth()) > 0) {
				capToX = capToX - captionView.getMeasuredWidth();
			} else {
				capToX = capToX + pointingDrawableWidth;
			}
			break;
		case DOWN:
			pointingView.setImageResource(R.drawable.ic_pointing_arrow_down);
			pointingDrawableWidth = activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_down).getIntrinsicWidth();
			toY = toY - (float) activity.getResources().getDrawable(R.drawable.ic_pointing_arrow_down).getIntrinsicHeight();
			fromY = toY - 50;
			toX = toX + (float) ((pointedDrawableWidth / 2) - (pointingDrawableWidth / 2));
			fromX = toX;
			capToY = capToY - (float) (captionView.getMeasuredHeight() + 10);
			capToX = capToX + (float) ((pointedDrawableWidth / 2) - (pointingDrawableWidth / 2));
			if ((capToX - captionView.getMeasuredWidth()) > 0) {
				capToX = capToX - captionView.getMeasuredWidth();
			} else {
				capToX = capToX + pointingDrawableWidth;
			}
			break;
		}
		
		// Make pointing arrow animation.
		TranslateAnimation pointingAnim = new TranslateAnimation(Animation.ABSOLUTE,
																 fromX, 
																 Animation.ABSOLUTE, 
																 toX, 
																 Animation.ABSOLUTE, 
																 fromY,
																 Animation.ABSOLUTE, 
																 toY);
		
		pointingAnim.setFillEnabled(true);
		pointingAnim.setFillAfter(true);
		pointingAnim.setRepeatCount(Animation.INFINITE);
		pointingAnim.setRepeatMode(Animation.REVERSE);
		pointingAnim.setDuration(300);
		pointingAnim.setZAdjustment(Animation.ZORDER_TOP);
		pointingView.startAnimation(pointingAnim);
		
		// Make caption animation.
		TranslateAnimation captionAnim = new TranslateAnimation(Animation.ABSOLUTE,
																 capToX, 
																 Animation.ABSOLUTE, 
																 capToX, 
																 Animation.ABSOLUTE, 
																 capToY,
																 Animation.ABSOLUTE, 
																 capToY);
		
		captionAnim.setFillEnabled(true);
		captionAnim.setFillAfter(true);
		captionAnim.setZAdjustment(Animation.ZORDER_TOP);
		captionView.startAnimation(captionAnim);
		
	}
	
	public static void stopAllPointingArrowAnimations(final Activity activity) {
		
		// Get the root of activity view.
		ViewGroup root =  (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		
		// Find all views with pointing_arrow_tag.
		List<View> pointingViews = getViewsByTag(root, POINTING_ARROW_TAG);
		// Every tagged view under the root is taken off its own parent, including views from
		// several calls at once.
		for (View pointView : pointingViews) {
			// Stop animation.
			pointView.clearAnimation();
			// Remove view from parent.
			((ViewGroup) pointView.getParent()).removeView(pointView);
		}
		
	}
	
	@TargetApi(11)
	public static void startSplitScreenAnimation(final Activity activity, final AnimatorListener listener, int duration) {
		
		// Save the place of layout on screen.
		final View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// The drawing cache is the only snapshot of the content; it stays enabled after this
		// method returns.
		root.setDrawingCacheEnabled(true);
		
		final Bitmap bmp = root.getDrawingCache();
		
		// The bitmap is cut in two at its middle; for an odd height the bottom half gets the extra
		// row. Example: 1001 rows give top 500 and bottom 501.
		final int splitYCoord = bmp.getHeight() / 2;
		Bitmap topBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), splitYCoord);
		Bitmap bottomBmp = Bitmap.createBitmap(bmp, 0, splitYCoord, bmp.getWidth(), bmp.getHeight() - splitYCoord);
		
		final int[] loc1 = new int[2];
		loc1[1] = root.getTop();
		
		final int[] loc2 = new int[2];
		// The bottom overlay starts at the split line so together both overlays cover the original
		// content exactly.
		loc2[1] = root.getTop() + splitYCoord;
		
		// Add object to create top part of splitting.
		final ImageView topImage = createImageViewForSplitAnimation(activity, topBmp, loc1);
		
		// Add object to create bottom part of splitting.
		final ImageView bottomImage = createImageViewForSplitAnimation(activity, bottomBmp, loc2);		
		
		final AnimatorSet mSetAnim = new AnimatorSet();
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			topImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			bottomImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		mSetAnim.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
								
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
								
				// Overlays are removed before the caller's listener runs, so the caller sees the
				// plain content when it reacts.
				cleanSplitAnimation(activity, topImage, bottomImage);
				
				listener.onAnimationEnd(animation);
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
				cleanSplitAnimation(activity, topImage, bottomImage);
				
				listener.onAnimationCancel(animation);
				
			}
		});
		
		// Move the top half up and the bottom half down.
		Animator topAnim = ObjectAnimator.ofFloat(topImage, "translationY", new float[] {bmp.getHeight() / 2 * -1});
		// Each half moves by half the height, so the two together leave the full screen uncovered
		// when done.
		Animator bottomAnim = ObjectAnimator.ofFloat(bottomImage, "translationY", new float[] {bmp.getHeight() / 2});
		
		mSetAnim.setInterpolator(new DecelerateInterpolator());
		mSetAnim.playTogether(topAnim, bottomAnim);
		mSetAnim.setDuration(duration);
		
		// Set delay for split animation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSetAnim.start();
			}
		}, 200);
		
	}
	
	/**
	 * Creates object to be animated for splitting animation.
	 * 
	 * @param activity Activity to show animation.
	 * @param bmp Bitmap to be used in splitting.
	 * @param loc Start location of splitting.
	 * @return Object to be animated for splitting.
	 */
	private static ImageView createImageViewForSplitAnimation(Activity activity, Bitmap bmp, int[] loc) {
		
		ImageView imageView = new ImageView(activity);
		imageView.setImageBitmap(bmp);
		
		// Each slice is shown in its own window placed from the top of the screen, so it is drawn
		// above the activity content and not clipped by it.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = loc[0];
		windowParams.y = loc[1];
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_LAYOUT_IN_SCREEN measures the y position from the screen's top edge; without it the
		// status bar would shift the overlay.
		windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		// Window animations are turned off so the overlay appears at once and does not fade over
		// the content.
		windowParams.windowAnimations = 0;
		
		activity.getWindowManager().addView(imageView, windowParams);
		
		return imageView;
		
	}
	
	/**
	 * Cleans objects created to animate by splitting animation.
	 * 
	 * @param activity Activity to show animation.
	 * @param topImage Object used in top split part.
	 * @param bottomImage Object used in bottom split part.
	 */
	@TargetApi(11)
	private static void cleanSplitAnimation(Activity activity, final ImageView topImage, final ImageView bottomImage) {
		
		if (topImage != null) {
			if (Build.VERSION.SDK_INT >= HONEYCOMB) {
				// The layer type is reset in a posted runnable, since the view is removed right
				// after and the reset must not run mid-frame.
				topImage.post(new Runnable() {
					@Override
					public void run() {
						topImage.setLayerType(View.LAYER_TYPE_NONE, null);
					}
				});
			}
			try {
				// Removal may throw if the view is no longer attached; a second cleanup from both
				// cancel and end lands here.
				activity.getWindowManager().removeViewImmediate(topImage);
			} catch (Exception e) {
				// Ignored.
			}
		}
		if (bottomImage != null) {
			if (Build.VERSION.SDK_INT >= HONEYCOMB) {
				bottomImage.post(new Runnable() {
					@Override
					public void run() {
						bottomImage.setLayerType(View.LAYER_TYPE_NONE, null);
					}
				});
			}
			try {
				activity.getWindowManager().removeViewImmediate(bottomImage);
			} catch (Exception e) {
				// Ignored.
			}
		}
		
	}
	
	@TargetApi(11)
	public static void startListViewInitAnimation(final Activity activity, ListView listView, final AnimatorListener listener) {
		
		// Save display width and height.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Save the layout of listView on screen.
		listView.setDrawingCacheEnabled(true);
		final Bitmap bmp = listView.getDrawingCache();
		
		final int count = listView.getChildCount();
		
		// Assumes every visible row is the same height: the cached bitmap is cut into equal
		// slices. Example: a 900 px cache with 6 children gives 150 px slices. An empty list
		// (count 0) gets no slices.
		final int splitYCoord = count > 0 ? bmp.getHeight() / count : 0;
		
		AnimatorSet mSetAnim = new AnimatorSet();
		final List<ImageView> imageViews = new ArrayList<ImageView>();
		List<Animator> animations = new ArrayList<Animator>();
		
		for (int i = 0; i < count; i++) {
			
			// Each slice is taken at i times the slice height, so any remainder pixels from the
			// division at the bottom of the cache are left out.
			Bitmap partBitmap = Bitmap.createBitmap(bmp, 0, (i * splitYCoord), bmp.getWidth(), splitYCoord);
			
			final int[] location = new int[2];			
			// The overlay is placed at the child's top inside the list, not on screen, so it only
			// lines up when the list sits at the top of the window.
			location[1] = listView.getChildAt(i).getTop();
			
			final ImageView imageView = createImageViewForSplitAnimation(activity, partBitmap, location);
			imageViews.add(imageView);
			
			if (Build.VERSION.SDK_INT >= HONEYCOMB) {
				imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			
			// Each slice starts one full screen height below its place and slides back to 0; the
			// start delay of 20 ms per row staggers them top to bottom.
			Animator animation = ObjectAnimator.ofFloat(imageView, "translationY", new float[] {metrics.heightPixels, 0});
			animation.setStartDelay(i * 20);
			animation.setDuration(300);
			
			animations.add(animation);
			
		}
		
		mSetAnim.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				listener.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
								
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
								
				// Overlay windows must be removed on both end and cancel; otherwise they stay
				// attached to the window manager after the list is shown.
				cleanListViewSplitAnimation(activity, imageViews);
				
				listener.onAnimationEnd(animation);
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
				cleanListViewSplitAnimation(activity, imageViews);
				
				listener.onAnimationCancel(animation);
				
			}
		});
		
		mSetAnim.playTogether(animations);
		mSetAnim.start();
		
	}
	
	@TargetApi(11)
	private static void cleanListViewSplitAnimation(Activity activity, List<ImageView> images) {
		
		for (final ImageView image : images) {
			
			if (image != null) {
				if (Build.VERSION.SDK_INT >= HONEYCOMB) {
					image.post(new Runnable() {
						@Override
						public void run() {
							image.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					});
				}
				try {
					activity.getWindowManager().removeViewImmediate(image);
				} catch (Exception e) {
					// Ignored.
				}
			}
			
		}
		
	}
	
	@TargetApi(11)
	public static void showInviteFriendsContainer(final View view, final Animation.AnimationListener listener) {
		
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
   															   0, 
   															   Animation.RELATIVE_TO_SELF, 
   															   0, 
   															   Animation.RELATIVE_TO_SELF, 
   															   1,
   															   Animation.RELATIVE_TO_SELF, 
   															   0);
   			
   			animation.setFillEnabled(true);
   			// RELATIVE_TO_SELF with Y from 1 starts the view one full own height below its place;
   			// fill-before keeps it there before the first frame.
   			animation.setFillBefore(true);
   			animation.setFillAfter(true);
   			animation.setInterpolator(new OvershootInterpolator());
   			animation.setDuration(800);
   			animation.setZAdjustment(Animation.ZORDER_TOP);
   			
   			animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// The view is made visible only when the animation starts, so it may stay
					// hidden until then.
					view.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					if (Build.VERSION.SDK_INT >= HONEYCOMB) {
						view.setLayerType(View.LAYER_TYPE_NONE, null);
					}
					
					listener.onAnimationEnd(animation);
					
				}
			});
   			
   		view.startAnimation(animation);
		
	}
	
	@TargetApi(11)
	public static void startMapAnimations(final View menuRadiusContainer, final View myLocationCategoriesContainer) {
		
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			menuRadiusContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
   															   -1, 
   															   Animation.RELATIVE_TO_SELF, 
   															   0, 
   															   Animation.RELATIVE_TO_SELF, 
   															   0,
   															   Animation.RELATIVE_TO_SELF, 
   															   0);
   			
   			animation.setFillEnabled(true);
   			animation.setFillBefore(true);
   			animation.setFillAfter(true);
   			animation.setInterpolator(new AccelerateInterpolator());
   			animation.setDuration(1000);
   			animation.setZAdjustment(Animation.ZORDER_TOP);
   			
   			animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					if (Build.VERSION.SDK_INT >= HONEYCOMB) {
						menuRadiusContainer.setLayerType(View.LAYER_TYPE_NONE, null);
					}
					
				}
			});
   			
   			if (Build.VERSION.SDK_INT >= HONEYCOMB) {
   				myLocationCategoriesContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
   			
   			Animation fadeInAnimation = AnimationUtils.loadAnimation(myLocationCategoriesContainer.getContext(), R.anim.fade_in_long);
   			fadeInAnimation.setFillEnabled(true);
   			fadeInAnimation.setFillBefore(true);
   			fadeInAnimation.setFillAfter(true);
   			fadeInAnimation.setInterpolator(new AccelerateInterpolator());
   			fadeInAnimation.setZAdjustment(Animation.ZORDER_TOP);
   			
   			fadeInAnimation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					if (Build.VERSION.SDK_INT >= HONEYCOMB) {
						myLocationCategoriesContainer.setLayerType(View.LAYER_TYPE_NONE, null);
					}
					
				}
			});
   			
   			menuRadiusContainer.startAnimation(animation);
   			myLocationCategoriesContainer.startAnimation(fadeInAnimation);
		
	}
	
	/**
     * Convert TextView to a HyperLink
     *
     * @param tv TextView Wannabee Hyperlink
     */
    public static void makeTextViewHyperlink(TextView tv) {
    	
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		ssb.append(tv.getText());
		ssb.setSpan(
		   new LoginURLSpan(tv.getContext(), "#"), 0, ssb.length(),
		   Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    
		tv.setText(ssb, TextView.BufferType.SPANNABLE);
		tv.setBackgroundResource(R.drawable.hyperlink_selector);
		
    }
    
    @TargetApi(11)
	public static void runAnimation(Context context, final View view, int animResource){
		
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		Animation anim = AnimationUtils.loadAnimation(context, animResource);
		anim.reset();
		
		view.clearAnimation();
		
		Animation.AnimationListener listener = new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
					
				if (Build.VERSION.SDK_INT >= HONEYCOMB) {
					view.setLayerType(View.LAYER_TYPE_NONE, null);
				}
						
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationStart(Animation animation) {}
		};
		
		anim.setAnimationListener(listener);
		
		view.startAnimation(anim);
		
	}
    
    public static void runAnimation(Context context, View view, Animation anim){
		anim.reset();
		view.clearAnimation();		
		view.startAnimation(anim);
	}
	
	public static void runAnimationWithOvershoot(Context context, View view, int animResource){
		
		Animation anim = AnimationUtils.loadAnimation(context, animResource);
		
		OvershootInterpolator interpolator = new OvershootInterpolator(5);
		
		anim.setInterpolator(interpolator);
		anim.reset();
		
		view.clearAnimation();
		view.startAnimation(anim);
		
	}
    
	@TargetApi(11)
	public static void runAnimationsSequence(Context context, View[] views, int[] animResource, boolean alphaVisible) {
		
		if( (views.length==0) || (animResource.length==0) ){
			return; //nothing to do here
		}
		
		Animation anim = AnimationUtils.loadAnimation(context, animResource[0]);
		anim.reset();
		
		// Only the first view is animated now; the listener animates the rest one by one with
		// shortened copies of both arrays.
		views[0].clearAnimation();
		
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {		
			views[0].setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		Animation.AnimationListener listener = new Animation.AnimationListener(){
			
			// Arguments are copied into fields of the anonymous class through init, because a
			// plain anonymous class could not read the non-final parameters.
			Animation anim;
			boolean alphaVisible;
			View[] views;
			int[] animResource;
			Context context;
			
			public Animation.AnimationListener init(
				Animation anim, 
				boolean alphaVisible, 
				View[] views, 
				int[] animResource, 
				Context context
				){
				this.anim = anim;
				this.alphaVisible = alphaVisible;
				this.views = views;
				this.animResource = animResource;			
				this.context = context;			
				return this;
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				if (Build.VERSION.SDK_INT >= HONEYCOMB) {		
					views[0].setLayerType(View.LAYER_TYPE_NONE, null);
				}
				
				if(alphaVisible){
					// When set, each view is made visible once its own animation ends.
					views[0].setVisibility(View.VISIBLE);
				}
		
				// Stops when the view list has one entry left; animResource must be at least as
				// long as views, or the shortened copy of it gets a negative length.
				if(views.length==1)
					return; // no more animations are left
	
				View[] viewsSub = new View[views.length-1];
				int[] animResourceSub = new int[animResource.length-1];
				
				System.arraycopy(views, 1, viewsSub, 0, viewsSub.length);
				System.arraycopy(animResource, 1, animResourceSub, 0, animResourceSub.length);
				
				LayoutUtils.runAnimationsSequence(
					context, 
					viewsSub, 
					animResourceSub, 
					alphaVisible);
										
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
		}.init(anim, alphaVisible, views, animResource, context);
		
		anim.setAnimationListener(listener);
		
		views[0].startAnimation(anim);
			
	}
	
	@TargetApi(11)
	public static void fadeView(Context context, final View view, final boolean fadeIn, final Animation.AnimationListener listener){
		
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		// Fade out hides the view only at the end, so it stays clickable during the fade; fade in
		// shows it at the start.
		Animation anim = AnimationUtils.loadAnimation(context, fadeIn ? R.anim.fade_in_long : R.anim.fade_out_long);
		anim.reset();
		
		view.clearAnimation();
		
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				if (fadeIn) {
					view.setVisibility(View.VISIBLE);
				}
				
				if (listener != null) {
					// The caller's listener is optional; it is called after visibility and layer
					// changes.
					listener.onAnimationStart(animation);
				}
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				if (Build.VERSION.SDK_INT >= HONEYCOMB) {
					view.setLayerType(View.LAYER_TYPE_NONE, null);
				}
				
				if (!fadeIn) {
					view.setVisibility(View.GONE);
				}
				
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
				
			}
		});
		
		view.startAnimation(anim);
		
	}
	
	/** Sets the picture taken by the camera on the ImageView after scaling it 
	 * 	properly. Setting a picture that is too large for the display size affect 
	 *  the performance of the app considerably, and causes the app to be 
	 *  terminated by the system due to low memory. Setting a very small
	 *  scaled image, on the other hand, results in a blurred picture.
	 *
	 * @param mPhotoPath  the path to the picture that's required to be set
	 * @param localPhotoImage  imageview on which the picture would be set
	 * @param angle  the rotation angle in degrees of the picture
	 */
	public static void setScaledPic(String mPhotoPath, ImageView localPhotoImage, float angle) {
		
		int targetW = localPhotoImage.getWidth() - 
					  localPhotoImage.getPaddingLeft() - 
					  localPhotoImage.getPaddingRight();
		
		int targetH = localPhotoImage.getHeight() - 
					  localPhotoImage.getPaddingTop() - 
					  localPhotoImage.getPaddingBottom();

		/* Get the size of the bitmap */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		
		/* Figure out which way needs to be reduced less */
		int scaleFactor = 1;
		// Integer division; if either photo side is smaller than the target side the result is 0,
		// and if the view has not been laid out yet (width or height 0) this line throws
		// ArithmeticException. Example: photo 4000x3000 into 400x400 gives min(10, 7) = 7, and the
		// decoder treats any value up to 1 as no subsampling.
		scaleFactor = Math.min(photoW/targetW, photoH/targetH);

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		/* Decode the JPEG file into a Bitmap */
		Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, bmOptions);

		if(bitmap!=null){
			bitmap = rotateBitmap(bitmap, angle);
			localPhotoImage.setImageBitmap(bitmap);
		}
		
	}	
	
	/** Sets a picture resource on the ImageView after scaling it 
	 * 	properly. Setting a picture that is too large for the display size affect 
	 *  the performance of the app considerably, and causes the app to be 
	 *  terminated by the system due to low memory. Setting a very small
	 *  scaled image, on the other hand, results in a blurred picture.
	 *
	 * @param resource  the resource holder that the picture is loaded from
	 * @param resourceId  the id of the resource
	 * @param localPhotoImage  imageview on which the picture would be set
	 * @param angle  the rotation angle in degrees of the picture
	 */
	public static void setScaledPic(Resources resource, int resourceId, ImageView localPhotoImage, float angle) {
		
		int targetW = localPhotoImage.getWidth() - 
					  localPhotoImage.getPaddingLeft() - 
					  localPhotoImage.getPaddingRight();
		
		int targetH = localPhotoImage.getHeight() - 
					  localPhotoImage.getPaddingTop() - 
					  localPhotoImage.getPaddingBottom();

		/* Get the size of the bitmap */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resource, resourceId, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		
		/* Figure out which way needs to be reduced less */
		int scaleFactor = 1;
		// Same rule as the file variant: the smaller ratio is taken so that neither side is
		// decoded below the view size, and a zero target size causes a division by zero. Example:
		// 1200x800 into 300x300 gives min(4, 2) = 2.
		scaleFactor = Math.min(photoW/targetW, photoH/targetH);

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		/* Decode the resource into a Bitmap */
		Bitmap bitmap = BitmapFactory.decodeResource(resource, resourceId, bmOptions);

		if(bitmap!=null){
			bitmap = rotateBitmap(bitmap, angle);
			localPhotoImage.setImageBitmap(bitmap);
		}
		
	}
	
	/** Sets the picture after scaling it properly, and cropping it to a circular
	 * 	shape. Setting a picture that is too large for the display size affect 
	 *  the performance of the app considerably, and causes the app to be 
	 *  terminated by the system due to low memory. Setting a very small
	 *  scaled image, on the other hand, results in a blurred picture.
	 *
	 * @param mPhotoPath  the path to the picture that's required to be set
	 * @param localPhotoImage  imageview on which the picture would be set
	 * @param angle  the rotation angle in degrees of the picture
	 * @param borderWidth  required border width
	 * @param borderColor  required border color
	 */
	public static void setScaledPicCircle(String mPhotoPath, ImageView localPhotoImage, float angle, float borderWidth, int borderColor){
		
		int targetW = localPhotoImage.getWidth() - 
				  localPhotoImage.getPaddingLeft() - 
				  localPhotoImage.getPaddingRight();

		int targetH = localPhotoImage.getHeight() - 
				  localPhotoImage.getPaddingTop() - 
				  localPhotoImage.getPaddingBottom();

		  /* Get the size of the bitmap */
		  BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		  bmOptions.inJustDecodeBounds = true;
		  BitmapFactory.decodeFile(mPhotoPath, bmOptions);
		  int photoW = bmOptions.outWidth;
		  int photoH = bmOptions.outHeight;

		  /* Figure out which way needs to be reduced less */
		  int scaleFactor = 1;
		  // The smaller of the two ratios keeps the decoded bitmap at least as large as the view
		  // on both axes, so the later circle crop scales down rather than up. A zero target width
		  // or height throws here.
		  scaleFactor = Math.min(photoW/targetW, photoH/targetH);

		  /* Set bitmap options to scale the image decode target */
		  bmOptions.inJustDecodeBounds = false;
		  bmOptions.inSampleSize = scaleFactor;
		  bmOptions.inPurgeable = true;

		  /* Decode the JPEG file into a Bitmap */
		  Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, bmOptions);

		  if(bitmap!=null){
		      bitmap = rotateBitmap(bitmap, angle);
		      bitmap = circleCropBitmap(localPhotoImage, bitmap, borderWidth, borderColor);
		      localPhotoImage.setImageBitmap(bitmap);
		  }

	}
	
	public static Bitmap rotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@TargetApi(11)
	public static Bitmap circleCropBitmap(View view, Bitmap bitmap, float borderWidth, int borderColor) {
		
		Bitmap sbmp;
		
		// The bitmap is rescaled to the view's size so the crop circle matches what the view
		// shows; if one view side is 0 the other is used, making it square.
		if(bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight()) {
		    
			int vw = view.getWidth();
		    int vh = view.getHeight();
		    
		    // A zero size on both sides is left as is, and createScaledBitmap then fails on a 0x0
		    // request.
		    if(vw == 0 && vh != 0) vw = vh;
		    if(vh == 0 && vw != 0) vh = vw;
		    
		    sbmp = Bitmap.createScaledBitmap(bitmap, vw, vh, false);
		    
		} else {
			 
			sbmp = bitmap;
			 
		}
		
		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(), Config.ARGB_8888);
         Canvas canvas = new Canvas(output);
         Paint paint = new Paint();
         Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         paint.setDither(true);

         canvas.drawARGB(0, 0, 0, 0);

         paint.setColor(Color.parseColor("#BAB399"));

         // Draw a filled circle on the canvas.
         canvas.drawCircle(sbmp.getWidth() / 2, sbmp.getHeight() / 2, sbmp.getWidth() / 2, paint);

         // SRC_IN keeps bitmap pixels only where the circle was just drawn, so the fill color of
         // the circle never shows; the circle must be drawn first.
         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

         canvas.drawBitmap(sbmp, rect, rect, paint);

         if (borderWidth > 0) {

             Paint paintBorder = new Paint();
             paintBorder.setAntiAlias(true);
             paintBorder.setColor(borderColor);
             paintBorder.setStrokeWidth(borderWidth);
             paintBorder.setStyle(Paint.Style.STROKE);
             canvas.drawCircle(sbmp.getWidth() / 2,
                     sbmp.getHeight() / 2,
                     (float) (sbmp.getWidth() / 2 - Math.ceil(borderWidth / 2)),
                     paintBorder);
         }
		
		return output;
		
	}

	/**
	 * Get the screen size required to large dialog display
	 * 
	 * @param activity
	 * @return [0] is width, [1] is height.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(13)
	public static int[] getScreenSize(Activity activity) {
		
		int screenSize[] = new int[2];
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= 13) {			
			// API level 13 or greater, use getSize:
			Point size = new Point();
			display.getSize(size);
			screenSize[0] = size.x;
			screenSize[1] = size.y;
		} else {
			// Older API levels, use old way to get the screen size:
			screenSize[0] = display.getWidth();
			screenSize[1] = display.getHeight();
		}
		return screenSize;
		
	}
	
	/**
	 * Get the screen size required to large dialog display
	 * 
	 * @param context
	 * @return [0] is width, [1] is height.
	 */
	public static int[] getScreenSize(Context context) {
	    
	    int screenSize[] = new int[2];
	    DisplayMetrics metrics = new DisplayMetrics(); 
	    WindowManager windowManager = (WindowManager)context.getSystemService("window");
	    windowManager.getDefaultDisplay().getMetrics(metrics);
	    
        screenSize[0] = metrics.widthPixels;
        screenSize[1] = metrics.heightPixels;
	    
	    return screenSize;
	    
	}
	
	/**
	 * Get the status bar height 
	 * 
	 * @param context
	 * @return status bar height in px.
	 */
	public static int getStatusBarHeight(Context context) {
	    
		int result = 0;

        // Looked up by name from the framework; if it is not found, 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
	    
	}
	
	/**
	 * Get the actionbar height 
	 * 
	 * @param activity
	 * @return actionbar height in px.
	 */
	public static int getActionBarHeight(Activity activity) {
	    
		int result = 0;

		// Only action bars from these two base activities are measured; any other activity gets 0.
		if (activity instanceof SherlockActivity) {
			
			if (((SherlockActivity) activity).getSupportActionBar().isShowing()) {
				result = ((SherlockActivity) activity).getSupportActionBar().getHeight();
			}
            
		} else if (activity instanceof SherlockFragmentActivity) {
            
			if (((SherlockFragmentActivity) activity).getSupportActionBar().isShowing()) {
				result = ((SherlockFragmentActivity) activity).getSupportActionBar().getHeight();
			}
            
        } else {
        	
        	return result;
        	
        }
		
		// A showing bar may report 0 height before layout, so the theme's actionBarSize attribute
		// is used instead.
		if (result == 0) {
			
			TypedValue tv = new TypedValue();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
					result = TypedValue.complexToDimensionPixelSize(tv.data,activity.getResources().getDisplayMetrics());
				}
			} else {
				// Before API 11 the attribute comes from the app's own resources, not the
				// framework.
				if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
					result = TypedValue.complexToDimensionPixelSize(tv.data,activity.getResources().getDisplayMetrics());
				}
			}
			
		}

        return result;
	    
	}
	
	/**
	 * Convert dp value to pixels according to screen density.
	 * 
	 * @param context
	 * @param dp dp to be converted
	 * @return converted pixels value
	 */
	public static int dpToPx(Context context, int dp) {
		        
		// 160 dpi is the baseline density; result is truncated. Example: 10 dp at 240 dpi gives 15
		// px.
		int px = (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
		
		return px;
	    
	}
	
	/**
	 * Convert pixels value to to dp according to screen density.
	 * 
	 * @param context
	 * @param px pixels to be converted
	 * @return converted dp value
	 */
	public static int pxToDp(Context context, int px) {
		        
		// Inverse of dpToPx with truncation. Example: 25 px at 240 dpi gives 16 dp, not 16.67.
		int dp = (int) (px / (context.getResources().getDisplayMetrics().densityDpi / 160f)); 
		
		return dp;
	    
	}
	
	/**
	 * Gets dimension resource value, and convert to dp according to screen density.
	 * 
	 * @param context
	 * @param resource dimension resource
	 * @return converted dp value
	 * @throws NotFoundException
	 */
	public static int getDimenResourceValue(Context context, int resource) throws NotFoundException {
		
		// getDimension already returns pixels, so dividing by density gives dp, truncated to int.
		float dimenDp = context.getResources().getDimension(resource) / context.getResources().getDisplayMetrics().density;
		
		return (int)dimenDp;
		
	}
	
	/**
     * Sets the size of the dialog, relative to the screen width and height, 
     * 
     * @param activity Activity instance to use in order to get screen size.
     * @param dialog Dialog to be sized.
     * @param widthPrecentage Dialog width/screen width ratio
     * @param heightPrecentage Dialog height/screen height ratio or NULL if 
     * 		  you want the height set to be the height of the content.
     */
    @TargetApi(13)
    public static void setDialogSizeByPrecentageOfScreen(FragmentActivity activity, Dialog dialog,Float widthPrecentage,Float heightPrecentage) {

        try {
            int width;
            int height;

            Display display = activity.getWindowManager().getDefaultDisplay();

            if (Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            } else {
                width = display.getWidth();
                height = display.getHeight();
            }

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            // A null percentage keeps the height or width already set on the dialog window.
            if (widthPrecentage!=null) lp.width = (int)(width * widthPrecentage);
            if (heightPrecentage!=null) lp.height = (int)(height * heightPrecentage);
            dialog.getWindow().setAttributes(lp);

        } catch (Exception ex) {
            // Any failure, for example a dialog with no window yet, is only logged.
            Log.e("LayoutUtils.setDialogSizeByPrecentageOfScreen()", ex.getMessage(), ex);
        }
        
    }

	@Deprecated
	public static Bitmap drawableToBitmap (Drawable drawable) {
		  
		  Bitmap bitmap;

		  if (drawable instanceof BitmapDrawable) {
			  bitmap = ((BitmapDrawable) drawable).getBitmap();
		  } else {
			  // A drawable without intrinsic size reports -1 here and createBitmap throws.
			  bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
			  Canvas canvas = new Canvas(bitmap); 
			  drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			  drawable.draw(canvas);
		  }

		  return bitmap;
	}
	
	@Deprecated
	public static Bitmap drawableToBitmap(Drawable drawable, int filterColor) {
		  
		Bitmap bitmap;
		
		Paint paint = new Paint();
		ColorFilter filter = new LightingColorFilter(filterColor, 1);
		paint.setColorFilter(filter);

		if (drawable instanceof BitmapDrawable) {
			  bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Config.ARGB_8888, true);
		} else {
			  bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
		}
		// The BitmapDrawable's bitmap is copied into a mutable one, since a Canvas needs a mutable
		// bitmap and resource bitmaps are usually immutable.
		Canvas canvas = new Canvas(bitmap); 
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		
		// The bitmap is drawn onto its own canvas with the lighting filter, so the tint is applied
		// to the same pixels that were just drawn.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		return bitmap;
		
	}
	
	@TargetApi(11)
	public static Bitmap decodeMutableBitmapFromResourceId(Context context, int bitmapRes) {
		
		Bitmap bitmap = null;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options(); 
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			bitmapOptions.inMutable = true;
		}

		bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapRes, bitmapOptions);
		// Before API 11 inMutable is not set and the decoder returns an immutable bitmap, so the
		// pixels are copied into a new mutable one through a temporary file.
		if (!bitmap.isMutable()) {
			bitmap = convertToMutable(context, bitmap);
		}

		return bitmap;
		
	}
	
	@TargetApi(11)
	public static Bitmap decodeMutableBitmapFromResourceId(Context context, int bitmapRes, int filterColor) {
		
		Bitmap bitmap = null;
		
		Paint paint = new Paint();
		ColorFilter filter = new LightingColorFilter(filterColor, 1);
		paint.setColorFilter(filter);
		
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options(); 
		if (Build.VERSION.SDK_INT >= HONEYCOMB) {
			bitmapOptions.inMutable = true;
		}

		bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapRes, bitmapOptions);
	    if (!bitmap.isMutable()) {
	        bitmap = convertToMutable(context, bitmap);
	    }
	    
	    // Drawing the bitmap onto itself through a LightingColorFilter with multiply filterColor
	    // and add 1 tints it in place; this needs the mutable bitmap produced above.
	    Canvas canvas = new Canvas(bitmap);
	    canvas.drawBitmap(bitmap, 0, 0, paint);

	    return bitmap;
		
	}
	
	@TargetApi(14)
	private static Bitmap convertToMutable(Context context, Bitmap imgIn) {
		
		Bitmap img = null;
		
		// get the width and height of the source bitmap.
		int width = imgIn.getWidth();
		int height = imgIn.getHeight();
		Config type = imgIn.getConfig();
		
		File file = null;
		File outputDir = context.getCacheDir(); 
	    try {
	        // this is the file going to use temporally to save the bytes. 
	        // This file will not be a image, it will store 
	        // the raw image data.
	        file = File.createTempFile(Long.toString(System.currentTimeMillis()), null, outputDir);
	        file.deleteOnExit(); 
	        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

	        // Copy the byte to the file
	        FileChannel channel = randomAccessFile.getChannel();
	        // The mapped region must hold exactly rowBytes times height, the size
	        // copyPixelsToBuffer writes. Example: a 100x50 ARGB_8888 bitmap has 400 row bytes,
	        // giving 20000 bytes.
	        MappedByteBuffer map = channel.map(MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
	        imgIn.copyPixelsToBuffer(map);
	        
	        // recycle the source bitmap, this will be no longer used.
	        imgIn.recycle();
	        
	        // Create a new bitmap to load the bitmap again.
	        img = Bitmap.createBitmap(width, height, type);
	        // Rewind the buffer; after the write the position is at the end and
	        // copyPixelsFromBuffer would read nothing.
	        map.position(0);
	        
	        // load it back from temporary 
	        img.copyPixelsFromBuffer(map);

	        // close the temporary file and channel
	        channel.close();
	        randomAccessFile.close();

	    } catch (Exception e) {
	        Log.e("LayoutUtils.convertToMutable()", e.getMessage(), e);
	        // On any failure null is returned and the source may already be recycled, so callers
	        // get no bitmap at all.
	        img = null;
	    } finally {
	    	// delete the temporary file
	        if(file!=null){
	        	file.delete();
	        }
	    }
	    
	    return img;
	    
	}
	
	/**
	 * Set scaled picture on some imageView.
	 * 
	 * @param imageView Image view to display on it.
	 * @param drawableId Drawable res id.
	 * @param scalePercentage Scale percentage of the bitmap on press state.
	 */
	public static void setScaleOnPressedState(Context context, ImageView imageView, int drawableId, float scalePercentage) {
		
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(drawableId);
        Bitmap bitmap = decodeMutableBitmapFromResourceId(context, drawableId);
        // Negative insets of 6 px draw the pressed image 6 px larger on each side, using the
        // padding of 6 set below, so it seems to grow on press.
        InsetDrawable insetd= new InsetDrawable(new BitmapDrawable(context.getResources(), bitmap),-6,-6,-6,-6);
        
        Bitmap disabledBitmap = decodeMutableBitmapFromResourceId(context, drawableId, context.getResources().getColor(R.color.disabled_clickable_image));
        Drawable disabledd = new BitmapDrawable(context.getResources(), disabledBitmap);
        
        StateListDrawable sld = new StateListDrawable();

        // A StateListDrawable uses the first matching state, so the empty default state must come
        // last.
        sld.addState(new int[] {android.R.attr.state_pressed}, insetd);
        sld.addState(new int[] {android.R.attr.state_focused}, insetd);
        sld.addState(new int[] {android.R.attr.state_selected}, insetd);
        sld.addState(new int[] {-android.R.attr.state_enabled}, disabledd);
        sld.addState(new int[]{}, bd);

        imageView.setScaleType(ScaleType.MATRIX);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(6, 6, 6, 6);
        imageView.setImageDrawable(sld);
		
	}
	
	/**
	 * Set scaled picture on some imageView.
	 * 
	 * @param drawableId Drawable res id.
	 * @param scalePercentage Scale percentage of the bitmap on press state.
	 */
	public static StateListDrawable getScaleOnPressedStateDrawable(Context context, int drawableId, float scalePercentage) {
		
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(drawableId);
        Bitmap bitmap = decodeMutableBitmapFromResourceId(context, drawableId);
        InsetDrawable insetd= new InsetDrawable(new BitmapDrawable(context.getResources(), bitmap),-6,-6,-6,-6);
        
        Bitmap disabledBitmap = decodeMutableBitmapFromResourceId(context, drawableId, context.getResources().getColor(R.color.disabled_clickable_image));
        Drawable disabledd = new BitmapDrawable(context.getResources(), disabledBitmap);
        
        StateListDrawable sld = new StateListDrawable();

        sld.addState(new int[] {android.R.attr.state_pressed}, insetd);
        sld.addState(new int[] {android.R.attr.state_focused}, insetd);
        sld.addState(new int[] {android.R.attr.state_selected}, insetd);
        sld.addState(new int[] {-android.R.attr.state_enabled}, disabledd);
        sld.addState(new int[]{}, bd);
        
        return sld;
		
	}
	
	public static int getCategoryDrawableResId(Context context, String category, boolean isMap, boolean isSelected) {
		
		int result = 0;
		
		if (category != null && category.length() != 0) {
			
			String drawableFormat;
			if (isMap) {
				if (isSelected) {
					drawableFormat = "ic_category_%s_marker_selected";
				} else {
					drawableFormat = "ic_category_%s_marker";
				}
			} else {
				drawableFormat = "ic_category_%s";
			}
            
            // Category is lowercased with the device locale, so the name can differ on locales
            // whose case rules differ.
            String drawableName = String.format(drawableFormat, category.toLowerCase(Locale.getDefault()));
            
            int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
            // Unknown categories fall back to the "other" icons; null or empty category returns 0.
            if (drawableId == 0) {
            	if (isMap) {
    				if (isSelected) {
    					drawableId = R.drawable.ic_category_other_marker_selected;
    				} else {
    					drawableId = R.drawable.ic_category_other_marker;
    				}
    			} else {
    				drawableId = R.drawable.ic_category_other;
    			}
            }
            
            result = drawableId;
            
        }
		
		return result;
		
	}
	
	/**
	 * Gets a text width size in Pixel.
	 * 
	 * @param context
	 * @param text The text to measure its width
	 * @param sizedp The textView text size in Dp
	 * @return The text width in Pixel.
	 */
	public static float getTextWidth(Context context, String text, int sizedp) {
		
		Paint paint = new Paint();
		float textPixelsSize;
		
		// Convert dp to pixels to set the text size.
	    float desity = context.getResources().getDisplayMetrics().density;
		// Text size is dp times density, matching how a TextView sets dp sizes, but only the
		// default typeface is measured.
		textPixelsSize = sizedp * desity;
		
		paint.setTextSize(textPixelsSize);
        
        return paint.measureText(text);
        
	}
	
	/**
	 * Shows message dialog box.
	 * 
	 * @param activity Activity that parents the dialog.
	 * @param msg Message to notify.
	 */
	public static void showAlertDialogBox(final Activity activity, String msg, final boolean killActivity) {
		final Dialog dialogBox;

		dialogBox = new AlertDialogBuilder(activity)
			  .setCancelable(false)
			  .setMessage(msg)
			  .setPositiveButton("OK", new OnClickListener() {
					
					@Override 
					public void onClick(DialogInterface dialog, int whichButton) {
						if(killActivity) {
							// With killActivity set, the activity finishes only when OK is
							// pressed; the dialog cannot be cancelled any other way.
							activity.finish();
						}
					}
				})
			  .create();

		dialogBox.show();
		
	}
	
	/**
	 * Search for views in the ViewGroup with the desired tag.
	 * 
	 * @param root ViewGroup to search for desired view in.
	 * @param tag Tag that the desired view is tagged by.
	 * @return List of views tagged by the desired tag.
	 */
	public static List<View> getViewsByTag(ViewGroup root, Object tag) { 
		   
		List<View> views = new ArrayList<View>();
	
		final int childCount = root.getChildCount(); 
		for (int i = 0; i < childCount; i++) { 
		    final View child = root.getChildAt(i); 
	
		    // Children of a matching ViewGroup come before the group itself in the list.
		    if (child instanceof ViewGroup) { 
		    	views.addAll(getViewsByTag((ViewGroup) child, tag));		    
		    }
		    Object tagObj = child.getTag();
		    // Matching uses equals, so an equal tag on a different object still matches.
		    if (tagObj != null && tagObj.equals(tag)) {
		    	views.add(child);
		    }
		     
		} 
		  
	return views;
	
	} 
	
	
	/**
	 * Gets view of list item even if it is not visible.
	 * @param position Position of list item to get its view
	 * @param listView ListView that the item supposed to be in it.
	 * @param viewVisible AtomicBoolean that is set true if view is visible, or false if it is not.
	 * @return View of the desired item
	 */
	public static View getViewByPosition(int position, ListView listView, AtomicBoolean viewVisible) {
		
		View result;
		
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
		
		if ((position < firstListItemPosition) || (position > lastListItemPosition) ) {			
			
			if (viewVisible != null) {
				viewVisible.set(false);
			}
			// No visible row is handed in for reuse, so a new view is built for this position.
			result = listView.getAdapter().getView(position, null, listView);
			
		} else {
			
			if (viewVisible != null) {
				viewVisible.set(true);
			}
			// Visible rows are reached by their offset from the first visible position.
			final int childIndex = position - firstListItemPosition;
			result = listView.getChildAt(childIndex);
            
        }
		
		return result;
		
	}
	
	/**
	 * Adjust rows' position so that the whole row is fully displayed.
	 * 
	 * @param position
	 * @param listView The list to modify.
	 * @return True if the list was scrolled.
	 */
	public static boolean adjustToDisplayWholeRow(int position, ListView listView) {

		boolean scrolled = false;
		
		View child = getViewByPosition(position, listView, null);
		Rect rect = new Rect(0, 0, child.getWidth(), child.getHeight());
		// The rect is cut to the part of the child the list shows; a difference in height means
		// the row is partly hidden.
		listView.getChildVisibleRect(child, rect, null);
		
		if (child.getHeight() != Math.abs(rect.height())) {
			
			if (child == getViewByPosition(listView.getFirstVisiblePosition(), listView, null)) {
				
				// A first row cut at the top is scrolled up by the hidden amount; the last row is
				// scrolled down; rows in the middle are left alone.
				listView.smoothScrollBy(-(child.getHeight() - Math.abs(rect.height())), 100);
				scrolled = true;
                
            } else if (child == getViewByPosition(listView.getLastVisiblePosition(), listView, null)) {
                
				listView.smoothScrollBy((child.getHeight() - Math.abs(rect.height())), 100);
				scrolled = true;
                
            }
            
        }

		return scrolled;
	}
	
	

}
