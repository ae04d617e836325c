/*
 * Shows a list of picture records, each row with its event name, a formatted creation date and the
 * picture itself, which the shared ImageLoader loads asynchronously with a loading placeholder and
 * a fade-in. The adapter keeps the caller's list object and answers count and item lookups
 * straight from it. Rows are recycled through a holder stored in the row tag. Tapping a picture
 * opens the image pager on the whole list at that position.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sydeto.R;
import com.sydeto.endpoints.blobendpoint.model.JsonMap;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;

public class EventPictureAdapter extends ArrayAdapter<BlobParcelable> {

	private int mLayoutResourceId;
	
	private Object mLock = new Object(); 
	
	/**
	 * The same list object handed to the superclass; getCount, getItem and getView read it
	 * directly, and getList returns it as is.
	 */
	private List<BlobParcelable> mImages = null;
	
	private DisplayImageOptions mOptions;

	public EventPictureAdapter(Context context, int layoutResourceId, List<BlobParcelable> images) {
		super(context, layoutResourceId, images);
		mLayoutResourceId = layoutResourceId;
		mImages = images;
		// Built once and shared by every row: disc caching, RGB_565 bitmaps (2 bytes per pixel
		// instead of 4), power-of-two downsampling, a placeholder while loading, a 300 ms fade-in,
		// and a reset so a recycled row does not keep showing its previous picture during the
		// load.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
														.showImageOnLoading(R.drawable.ic_loading_pic)
														.displayer(new FadeInBitmapDisplayer(300))
														.resetViewBeforeLoading(true)
														.build();
	}
	
	public List<BlobParcelable> getList() {
		return mImages;
	}
	
	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public BlobParcelable getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}	
	
	/**
	 * Only the pictures are appended, under mLock; the refresh is sent after the lock is released.
	 */
	public void addAll(List<BlobParcelable> collection, JsonMap usersInfosCollection) {
	    synchronized(mLock) {
	        mImages.addAll(collection);
	    }
	    notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
	    mImages.clear();
	}	
	
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		UserBlobHolder holder = null;
		
        if(row == null)
        {
            // Inflation casts the context to Activity, so the adapter must be built with an
            // Activity context.
            LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
            row = inflater.inflate(mLayoutResourceId, parent, false);
            holder = new UserBlobHolder();
            holder.eventName = (TextView)row.findViewById(R.id.result_event_picture_name);
            holder.pic = (ImageView)row.findViewById(R.id.result_event_picture);
            holder.created = (TextView)row.findViewById(R.id.result_event_picture_created);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
            row.setTag(holder);
        }
        else
        {
            holder = (UserBlobHolder)row.getTag();
        }
        
        BlobParcelable image = mImages.get(position);
		holder.eventName.setText(image.getEventName());
		// The caption resource is used as a format string and receives one argument: the creation
		// date rendered with the global date-time pattern.
		holder.created.setText(String.format(getContext().getString(R.string.user_profile_blobs_uploaded_created_caption),
											ConversionUtils.getFormattedDate(image.getCreated(), 
											getContext().getString(R.string.global_date_time_format))));
		ImageLoader.getInstance().displayImage(image.getUrl(), holder.pic, mOptions); 		
		// A new listener is set on every bind so the captured position matches the row's current
		// item. The listener casts the backing list to ArrayList, so the list passed in must be
		// one.
		holder.pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// launch the image viewer activity
				ActivityUtils.launchImagePagerActivity(getContext(), (ArrayList<BlobParcelable>)mImages, position, true);
			}
			
		});
        
        return row;
    }
	
    /**
     * Holds the three child views of one row.
     */
    private class UserBlobHolder
    {
    	TextView eventName;
    	ImageView pic;
    	TextView created;
    }		
}
