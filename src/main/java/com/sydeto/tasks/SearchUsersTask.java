/*
 * Runs a user search on the server through GAEManager and shows the matches in a ListView inside a
 * ViewFlipper. onPreExecute shows the progress child and takes the ListView at the content index.
 * doInBackground returns the matched users, or null after cancellation or any exception.
 * onPostExecute refills the list's UserAdapter, creating it on first use, and then shows the
 * content child.
 */
package com.sydeto.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.sydeto.R;
import com.sydeto.adapters.UserAdapter;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersTask extends AsyncTask<String, Void, List<User>> {
    private Context mContext;
    private ViewFlipper mResultsView;
    private ListView mUsersList;

    public SearchUsersTask(Context context, ViewFlipper resultsView) {
        super();
        this.mContext = context;
        this.mResultsView = resultsView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Show progress bar
        mResultsView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.PROGRESS_BAR_INDEX.getValue());
        mUsersList = (ListView) mResultsView.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
    }

    @Override
    protected List<User> doInBackground(final String... input) {
        List<User> users = null;

        if (!this.isCancelled()) {
            try {
                // Every exception is caught, so a failed search returns null, which is shown as an
                // empty list.
                users = GAEManager.searchUsers(mContext, input[0]);
            } catch (Exception e) {
                Log.e(SearchUsersTask.class.getName(), e.getMessage(), e);
            }
            // Checked again after the blocking call so that results from a search cancelled while
            // it ran are dropped.
            if (this.isCancelled()) {
                users = null;
            }
        }

        return users;
    }

    @Override
    protected void onPostExecute(final List<User> resultUsers) {
        super.onPostExecute(resultUsers);

        try {
            UserAdapter usersAdapter = (UserAdapter) mUsersList.getAdapter();
            if (usersAdapter == null) {
                usersAdapter = new UserAdapter(mContext, R.layout.user_row, new ArrayList<User>());
                mUsersList.setAdapter(usersAdapter);
            }
            usersAdapter.clear();

            // A null result and an empty result both end with an empty list and the content child
            // shown.
            if (resultUsers != null && resultUsers.size() > 0) {
                usersAdapter.addAll(resultUsers);
            } else {
                usersAdapter.notifyDataSetChanged();
            }

            mResultsView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        } catch (NullPointerException e) {
            // if we have null here means that we cancelled task
        }
    }
}
