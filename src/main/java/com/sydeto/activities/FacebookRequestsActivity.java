/*
 * Lists the event invitations passed in the launching intent, one row per invitation through
 * FacebookRequestAdapter. Tapping a row opens that invitation's event through
 * ActivityUtils.launchEventViewActivity. The up arrow and the home item both return to
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package com.sydeto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.sydeto.R;
import com.sydeto.adapters.FacebookRequestAdapter;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.parecelables.EventInvitationParcelable;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.util.List;

public class FacebookRequestsActivity extends SherlockListActivity {	
	
	private FacebookRequestAdapter mAdapter;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
		
		// No dividers, and a cache colour hint of 0 lets the list draw over the app background
		// instead of a solid colour while scrolling.
		getListView().setDividerHeight(0);
		getListView().setCacheColorHint(0);
        getListView().setBackgroundResource(R.drawable.app_background);

		// Sets the flag on this activity's own intent, so any later read of it returns true
		// whatever the sender put there.
		getIntent().putExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", true);
		// The invitations arrive as a parcelable list under this key and go straight to the
		// adapter, which supplies each row's event id on click.
		List<EventInvitationParcelable> invitationParcels = getIntent().getParcelableArrayListExtra("com.sydeto.extra.INITIALIZE_APP_INVITATIONS_WRAPPER");
		mAdapter = new FacebookRequestAdapter(this, R.layout.facebook_request_row, invitationParcels);
		setListAdapter(mAdapter);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		View view = getLayoutInflater().inflate(R.layout.facebook_requests_action_bar, null);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		 
		ImageView imageView = (ImageView) view.findViewById(R.id.home_as_up_indicator);	
		LayoutUtils.setScaleOnPressedState(this, imageView, R.drawable.ic_up, 0.8f);
		// Same navigation as the home menu item: back to MainActivity, clearing the activities
		// above it, and this screen is finished.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(FacebookRequestsActivity.this, MainActivity.class);
				FacebookRequestsActivity.this.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				FacebookRequestsActivity.this.finish();
			} });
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
    public boolean onOptionsItemSelected(MenuItem item) {
    	    	
        switch (item.getItemId()) {
	        case android.R.id.home:
	        	Intent intent = new Intent(this, MainActivity.class);
	        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intent);
	        	finish();
	        	
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
        }
    } 
    
    /**
     * The position indexes the adapter directly, because no header views are added to this list.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ActivityUtils.launchEventViewActivity(this, v, mAdapter.getItem(position).getEventId());
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
    }
	
    @Override
	protected void onPause() {
		super.onPause();
        ActivityHelper.getInstance().clearFrontActivity();        	
	}
    
    /**
     * Drops the adapter reference when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	mAdapter = null;
    }
    
}
