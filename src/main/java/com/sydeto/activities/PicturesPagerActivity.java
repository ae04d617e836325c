/*
 * Shows a swipeable gallery of pictures passed in as parcelables, with a caption, a circular
 * uploader avatar and an upload date for the page on screen. onCreate reads the image list and
 * start index from the launching intent, builds one set of display options for avatars, wires the
 * pager and fills the details for the first page. Each later page change calls
 * initializeUploadDetails with the new index. The caption, avatar and date views are shared by all
 * pages, so each call overwrites what the previous page left in them. An analytics session runs
 * from onStart to onStop, and onDestroy empties the image loader's memory and disc caches.
 */
package com.sydeto.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.sydeto.R;
import com.sydeto.adapters.PicturePagerAdapter;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.layout.CircleBitmapDisplayer;
import com.sydeto.utils.layout.LayoutUtils;
import com.sydeto.widgets.PicturesViewPager;

import java.util.List;

public class PicturesPagerActivity extends FragmentActivity {

	/**********************************************************
	 * 
	 * Members
	 * 
	 **********************************************************/
	public static final String EXTRA_IMAGES = "com.sydeto.extra.IMAGES";
	/**
	 * Index of the page to open first; onCreate falls back to 0 when the extra is absent.
	 */
	public static final String EXTRA_IMAGE_POSITION = "com.sydeto.extra.IMAGE_POSITION";
	/**
	 * Passed through to PicturePagerAdapter unchanged, which decides how image sources are read.
	 */
	public static final String EXTRA_IS_IMAGE_FROM_BLOBSTORE = "com.sydeto.extra.IS_IMAGE_FROM_BLOBSTORE";
	List<BlobParcelable> mImages;
	/**
	 * Bundle key under which onSaveInstanceState stores the current page so a recreated activity
	 * reopens on it.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private PicturesViewPager mPager;
	TextView mCaptionView;
	TextView mUploadedDateView;
	ImageView mUploaderPicView;
	CircleBitmapDisplayer mCircleDisplayer;
	@SuppressWarnings("deprecation")
	DisplayImageOptions mOptions;

	/**********************************************************
	 * 
	 * Lifecycle Methods
	 * 
	 **********************************************************/

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pictures_pager);

		Bundle b = getIntent().getExtras();
		// The intent must carry this list, and the start index must fall inside it, because
		// initializeUploadDetails indexes into it directly and would throw on a null list or an
		// out-of-range position.
		mImages = b.getParcelableArrayList(EXTRA_IMAGES);
		int pagerPosition = b.getInt(EXTRA_IMAGE_POSITION, 0);

		if (savedInstanceState != null) {
			// A saved position replaces the intent's position, so after recreation the user
			// returns to the page they had swiped to, not the one originally opened.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Prepare DisplayImageOptions for circle / oval avatar pictures
		mCircleDisplayer = new CircleBitmapDisplayer(getResources()
				.getDimensionPixelSize(R.dimen.profile_pic_border_width),
				getResources().getColor(R.color.app_green));
		// These options apply only to the uploader avatar. RGB_565 stores two bytes per pixel
		// instead of four, and power-of-two sampling shrinks large pictures while decoding.
		mOptions = new DisplayImageOptions.Builder()
				.displayer(mCircleDisplayer).cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.ic_empty_user)
				.showImageOnLoading(R.drawable.ic_loading_pic)
				.showImageOnFail(R.drawable.ic_empty_user)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		mPager = (PicturesViewPager) findViewById(R.id.pictures_pager);
		mUploaderPicView = (ImageView) findViewById(R.id.pictures_uploader_pic);
		mUploadedDateView = (TextView) findViewById(R.id.pictures_uploaded_date);
		mCaptionView = (TextView) findViewById(R.id.pictures_caption);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		   @Override
		   public void onPageSelected(int position) {
			   initializeUploadDetails(position);
		   }

		   @Override
		   public void onPageScrolled(int arg0, float arg1, int arg2) {}

		   @Override public void onPageScrollStateChanged(int arg0) {}
		  });
		mPager.setAdapter(new PicturePagerAdapter(this, mImages, b
			.getBoolean(EXTRA_IS_IMAGE_FROM_BLOBSTORE)));
		// Selecting the page that is already current, such as index 0 on a fresh pager, can report
		// no page change, so the details for the first page are filled explicitly on the next
		// line.
		mPager.setCurrentItem(pagerPosition);
		
		initializeUploadDetails(pagerPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current page index is what onCreate reads back under STATE_POSITION.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mPager = null;
		mCaptionView = null;
		mUploadedDateView = null;
		
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
	}

	/**********************************************************
	 * 
	 * Custom Methods
	 * 
	 **********************************************************/

	private void initializeUploadDetails(final int position) {
		
		// The caption is cleared first so a page with neither an uploader name nor an event name
		// shows no text from the previous page.
		mCaptionView.setText(null);
		// Show the uploader's details if they are available
		if (mImages.get(position).getUploaderName() != null) {
			
			// Display caption and uploader's image if there is any information
			mCaptionView.setText(mImages.get(position).getUploaderName());
			// The listener captures this call's position, so a tap opens the profile of the
			// uploader of the page that set it.
			mCaptionView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Launch Profile
					ActivityUtils.launchUserProfileActivity(
						PicturesPagerActivity.this, mCaptionView, mImages.get(position).getUploaderId());
				}
			});
			
			try {
				// Check if we have a URL for the uploader's image
				if (mImages.get(position).getUploaderPic() != null && !mImages.get(position).getUploaderPic().equals("null")) {
					
					// Point the wildcard address at the proxy address
					ImageLoader.getInstance().displayImage(mImages.get(position).getUploaderPic().replace("0.0.0.0", "10.0.0.1"),
						mUploaderPicView, mOptions);
				} else {
					// Initialize user's picture with the default empty user
					mUploaderPicView.post(new Runnable() {

						@Override
						public void run() {
							// The placeholder is decoded as a mutable bitmap and sent through the
							// same circle displayer, so it gets the same round shape and green
							// border as loaded avatars.
							Bitmap imageBitmap = LayoutUtils.decodeMutableBitmapFromResourceId(
								PicturesPagerActivity.this, R.drawable.ic_empty_user);
							ImageAware imageAware = new ImageViewAware(mUploaderPicView, false);
							mCircleDisplayer.display(imageBitmap, imageAware, null);
						}
					});
				}
				
				mUploaderPicView.setVisibility(View.VISIBLE);
				// Set click listener to this user's Image
				mUploaderPicView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Launch Profile
						ActivityUtils.launchUserProfileActivity(
							PicturesPagerActivity.this, mUploaderPicView, mImages.get(position).getUploaderId());
					}
				});
			} catch (IllegalArgumentException e) {
				// On this exception the avatar is neither made visible nor given a click listener,
				// while the caption text and listener set above stay in place.
				Log.w(PicturesPagerActivity.class.getName(), "Uploader photo could not be shown.", e);
			}
		} else if (mImages.get(position).getEventName() != null) {
			// No uploader for this page, so hide the previous page's uploader picture
			mUploaderPicView.setVisibility(View.GONE);
			mUploaderPicView.setOnClickListener(null);
			
			// Display the event's name as caption
			mCaptionView.setText(mImages.get(position).getEventName());
			// Set click listener to the caption
			mCaptionView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Launch Event
					ActivityUtils.launchEventViewActivity(
						PicturesPagerActivity.this, mCaptionView, mImages.get(position).getEventId());
				}
			});
		}
		// A creation time of 0 or less counts as missing, and the date view is then left as it
		// was.
		if (mImages.get(position).getCreated() > 0L) {
			// Show user's formatted upload time
			mUploadedDateView.setText(ConversionUtils.getFormattedDate(
				mImages.get(position).getCreated(),
				getString(R.string.global_date_time_format)));
		}
	}
}
