/*
 * Backs a pager with one TouchImageView per picture, made when the pager asks for a page and
 * removed when it drops one. The view itself is the page's key.
 */
package com.sydeto.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydeto.Common;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.widgets.TouchImageView;

import java.util.List;

/**
 * One zoomable picture a page. Blobstore pictures are asked for at full size, since their serving
 * URL alone gives a small version.
 */
public class PicturePagerAdapter extends PagerAdapter {

	private Context mContext;

	private List<BlobParcelable> mImages;

	private boolean mIsImageFromBlobstore;

	private DisplayImageOptions mOptions;

	public PicturePagerAdapter(Context context, List<BlobParcelable> images, boolean isImageFromBlobstore) {
		mContext = context;
		mImages = images;
		mIsImageFromBlobstore = isImageFromBlobstore;
		// Pictures are cached on disc, so paging back loads them again without a download.
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view it added, so a page matches only its own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imageView = new TouchImageView(mContext);
		// The view is added to the pager before loading starts, and the image loader fills it
		// later.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		String url = mImages.get(position).getUrl();
		// The full-size marker is only added to a URL that exists.
		if (mIsImageFromBlobstore && url != null) {
			url = url + Common.BLOBSTORE_FULL_IMAGE_IND;
		}
		ImageLoader.getInstance().displayImage(url, imageView, mOptions);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is always the view that instantiateItem made.
		container.removeView((View) object);
	}
}
