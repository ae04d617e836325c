/*
 * Feeds a grid of event pictures, each loaded through the shared ImageLoader. Once a picture has
 * loaded, it gets a delete button if it is not the main picture and was uploaded by the signed-in
 * account. The button only opens a confirmation dialog carrying the position; remove(int) is what
 * drops an item from the list. Binding the last cell asks the pictures fragment inside the event
 * view pager to fetch the next page, so scrolling to the end drives paging. Each recycled cell is
 * reset before binding so the delete button and click state of its previous item do not carry
 * over.
 */
package com.sydeto.adapters;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sydeto.R;
import com.sydeto.activities.EventViewActivity;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.fragments.EventPicturesFragment;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.util.List;

public class EventPictureGridAdapter extends ArrayAdapter<BlobParcelable> {

	private int mLayoutResourceId;
	
	private Object mLock = new Object(); 
	
	private List<BlobParcelable> mImages = null;
	
	private DisplayImageOptions mOptions;

	/**
	 * Name of the account returned by getActiveAccount for com.sydeto. It is compared with each
	 * picture's uploader id, and an active account must exist when the adapter is built because
	 * its name is read directly.
	 */
	private String mLoggedInUserId;
	
	public EventPictureGridAdapter(Context context, int layoutResourceId, List<BlobParcelable> images) {
		super(context, layoutResourceId, images);
		mLayoutResourceId = layoutResourceId;
		mImages = images;
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
														.showImageOnLoading(R.drawable.ic_loading_pic)
														.displayer(new FadeInBitmapDisplayer(300))
														.resetViewBeforeLoading(true)
														.build();		
		Account account = AccountsUtils.getActiveAccount(context, "com.sydeto");
		mLoggedInUserId = account.name;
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
		return position;
	}	
	
	/**
	 * Appends under mLock and notifies after the lock is released, as remove and clear also do.
	 */
	public void addAll(List<BlobParcelable> collection) {
	    synchronized(mLock) {
	        mImages.addAll(collection);
	    }
	    notifyDataSetChanged();
	}
	
	/**
	 * Looks up the item at position and then removes it by value, so the first element equal to it
	 * is the one dropped.
	 */
	public void remove(int position) {
	    synchronized(mLock) {
	        mImages.remove(getItem(position));
	    }
        notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
	    synchronized(mLock) {
	        mImages.clear();
	    }
	    notifyDataSetChanged();
	}	
	
	@Override
	public View getView(final int position, View row, final ViewGroup parent) {
		EventPictureHolder holder = null;
		
        if (row == null)
        {
            LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
            row = inflater.inflate(mLayoutResourceId, parent, false);
            holder = new EventPictureHolder();
            holder.eventImage = (ImageView) row.findViewById(R.id.event_picture_grid_item);
            holder.deleteImage = (ImageView) row.findViewById(R.id.event_picture_grid_item_delete);
            row.setTag(holder);
        }
        else
        {
            holder = (EventPictureHolder) row.getTag();
        }
        
        // reset the recycled view
        holder.eventImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.eventImage.setImageResource(android.R.color.transparent);
        holder.eventImage.setImageResource(0);
        holder.eventImage.setBackgroundResource(android.R.color.transparent);
        holder.eventImage.setBackgroundResource(0);
        holder.eventImage.setClickable(false);        
        // Hidden until the picture finishes loading and the ownership check passes.
        holder.deleteImage.setVisibility(View.GONE);
        
        // Final so the load listener can still read it after getView returns.
        final BlobParcelable image = mImages.get(position);
        
        // Local copy for the listener, because holder is reassigned in this method and cannot be
        // captured by the anonymous class.
        ImageView deleteImage = holder.deleteImage;
        // replace the wildcard host address in the image url
		String urlString = image.getUrl().replace("0.0.0.0", "10.0.0.1");
        
		// Only completion does anything. A picture that fails to load or is cancelled never shows
		// a delete button.
		ImageLoader.getInstance().displayImage(urlString, holder.eventImage, mOptions, 
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// no-op
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// no-op
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Delete is offered only for non-main pictures uploaded by the signed-in
						// user. equals is called on the uploader id, so that id must not be null.
						if (!image.isMain()
								&& image.getUploaderId().equals(mLoggedInUserId)) {
							deleteImage.setVisibility(View.VISIBLE);
							LayoutUtils.setScaleOnPressedState(getContext(), deleteImage,
									R.drawable.ic_delete_event_picture, 0f);
							deleteImage.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// Uses the position captured at bind time.
									removeEventPicture(position, (GridView)parent);
								}
							});
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// no-op
					}
				});
		
		// Binding the last position triggers the next page. For example, with 20 pictures, binding
		// position 19 calls the fragment. This happens on every bind of that cell, not just the
		// first.
		if (position == this.getCount() - 1) { // load next page of pics from server
			// Walks from the row's activity to the event view pager and asks its adapter for
			// initialized fragment 3. That fragment must be an EventPicturesFragment, or the cast
			// fails.
			ViewPager vp = (ViewPager) ((Activity) row.getContext()).findViewById(R.id.event_view_pager);
			EventViewActivity.EventViewTabsPagerAdapter pagerAdapter = (EventViewActivity.EventViewTabsPagerAdapter) vp.getAdapter();
			EventPicturesFragment eventPicturesFragment = (EventPicturesFragment) pagerAdapter
					.getInitializedFragment(3);
			eventPicturesFragment.callGetEventPicturesServiceOnLastItem();
		}
		
        return row;
    }
	
	/**
	 * Keeps to one dialog at a time: if a fragment with this tag is already attached, nothing
	 * happens. Otherwise the dialog gets the confirmation message, null, 3 and the position as a
	 * string, and show() adds it under the same tag that the lookup checks.
	 */
	private void removeEventPicture(int position, GridView parentView) {
		
        Fragment prev = ((FragmentActivity) getContext()).getSupportFragmentManager()
        		.findFragmentByTag("ConfirmationFragmentRemovePicture");
        if (prev == null) {
	        ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(
	        		getContext().getString(R.string.event_pictures_delete_confirmation_message),
	        		null,
	        		3,
	        		String.valueOf(position));
	        FragmentTransaction fragmentTransaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
	        fragmentTransaction.addToBackStack(null);        
	        confirmationFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), 
	        		"ConfirmationFragmentRemovePicture");
        }				
	}		
	
    /**
     * Holds the picture and delete-button views of one cell.
     */
    private class EventPictureHolder
    {
    	ImageView deleteImage;
    	ImageView eventImage;
    }		
}
