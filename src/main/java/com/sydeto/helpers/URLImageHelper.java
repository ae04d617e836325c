/*
 * Supplies images for Html.fromHtml. Each image source names a drawable resource in the app
 * package, which is scaled to fit the text view while keeping its aspect ratio. If the view has
 * not been measured yet, its size falls back to the screen size minus margin dimensions and fixed
 * offsets. The private helpers estimate how many lines text needs, by measuring it with the bold
 * tutorial font.
 */
package com.sydeto.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.utils.layout.LayoutUtils;

public class URLImageHelper implements Html.ImageGetter {
	Context mContext;
	TextView mTextView;
	String mText;

	public URLImageHelper(Context context,TextView textView,String text)
	{
		mContext = context;
		mTextView = textView;
		mText = text;
	}
	
	@Override
	public Drawable getDrawable(String source) 
	{
		int screenSize[] = LayoutUtils.getScreenSize(mContext);
		// getIdentifier returns 0 for an unknown name, and getDrawable then throws. The cast also
		// requires the resource to be a bitmap drawable.
		int imageResource = mContext.getResources().getIdentifier(source, "drawable", mContext.getPackageName());
		BitmapDrawable bitmapDrawable = (BitmapDrawable)mContext.getResources().getDrawable(imageResource);
		int textWidth = mTextView.getMeasuredWidth();
		if( textWidth <= 0 )
		{
			textWidth = (int)(screenSize[0] - mContext.getResources().getDimension(R.dimen.tutorial_horizontal_margin) * 2);
		}
		int textHeight = mTextView.getMeasuredHeight();
		if( textHeight <= 0 )
		{
			textHeight = (int)(screenSize[1] 
					- mContext.getResources().getDimension(R.dimen.tutorial_vertical_margin) * 2 
					- LayoutUtils.dpToPx(mContext,20) // see layout
					- mContext.getResources().getDimension(R.dimen.edittext_button_height) 
					- 60); // see layout 
		}
		// Capping the height at the image's own height keeps the fitted scale at 1 or below. For
		// example, a 400x300 image, a 220 text width and a 500 text height give a 200x300 target;
		// CENTER picks min(0.5, 1) = 0.5, which yields 200x150.
		int height = Math.min(textHeight, bitmapDrawable.getIntrinsicHeight());
	    Matrix m = new Matrix();
	    m.setRectToRect(new RectF(0, 0, 
	    		bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight()), 
	    		new RectF(0, 0, 
	    				textWidth - 20, 
	    				height), 
	    				Matrix.ScaleToFit.CENTER);    
	    Bitmap scaledBitmap = Bitmap.createBitmap(bitmapDrawable.getBitmap(), 
	    		0, 0, 
	    		bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), m, true);
	    bitmapDrawable = new BitmapDrawable(mContext.getResources(), scaledBitmap);
	    
	    int left = (textWidth - bitmapDrawable.getIntrinsicWidth())/2;
	    // Html image spans draw the drawable within its bounds, which start empty, so the bounds
	    // must match the scaled size for the image to appear.
	    bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());

	    
		return bitmapDrawable;
	}
	
	
	private Rect getTextRect(String text)
	{
		Paint paint = new Paint();
		paint.setTextSize(mContext.getResources().getDimension(R.dimen.tutorial_font_size)); 
		paint.setTypeface(TypefaceHelper.getTypeface(mContext, TypefaceHelper.Kind.bold)); 
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
        Rect textBounds = new Rect();
        paint.getTextBounds(text,0,text.length(), textBounds);
        return textBounds;
	}
	
	private int getLinesCount(Context context,String text,long textWidth)
	{
		// Strips opening <p> tags and splits on closing ones, so that each paragraph is measured
		// separately.
		String strings[] = text.replace("<p>", "").split("</p>");
		int height = 0;
		for(final String str : strings)
		{
			Rect textBounds = getTextRect(str);
		   // Ceiling division: a 250-pixel-wide paragraph in a 100-pixel width gives (250 + 99) /
		   // 100 = 3 lines. A zero width throws ArithmeticException.
		   long numLines = (textBounds.width() + textWidth - 1) / textWidth;
		   // Adds one extra line per paragraph. The result is therefore a line count, not pixels.
		   height += numLines + 1;
		}
		return height;
	}
	
}
