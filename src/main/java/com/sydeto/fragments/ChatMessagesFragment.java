/*
 * Displays the conversation between the local user and one chat partner as a bottom-anchored list
 * of message bubbles. The host activity supplies both user ids through
 * OnChatMessagesFragmentListener. onCreateLoader uses them to query the messages content provider
 * for both directions in time order, and the loader callbacks swap the resulting cursor into a
 * SimpleCursorAdapter. A custom ViewBinder styles each row as it binds: it sets bubble side and
 * background from the message direction and layout direction, aligns the timestamp, and sets the
 * visibility of the failure text.
 */
package com.sydeto.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydeto.Common;
import com.sydeto.R;
import com.sydeto.providers.GCMDataProvider;

public class ChatMessagesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private SimpleCursorAdapter adapter;
    OnChatMessagesFragmentListener mListener;

    public interface OnChatMessagesFragmentListener {
        public String getMyUID();
        public String getChateeUID();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the adapter across activity recreation, while onAttach
        // rebinds mListener to the new activity.
        setRetainInstance(true);

        // Columns map in order to views: message_text to the text, at to the time, failed_reason
        // to the failure text. The cursor starts as null until the loader delivers one.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.chat_list_item, null,
                new String[]{ "message_text", "at", "failed_reason" }, new int[]{R.id.chat_message_text, R.id.chat_message_time, R.id.chat_message_fail_text}, 0);

        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

                switch (view.getId()) {
                    case R.id.chat_message_text:

                        // We got a bubble
                        LinearLayout messageLayout = (LinearLayout)view.getParent().getParent().getParent();

                        // Outgoing message
                        if (   cursor.getString(cursor.getColumnIndex("direction")).equals("out")
                            && cursor.getString(cursor.getColumnIndex("uid_from")).equals(mListener.getMyUID())
                            && cursor.getString(cursor.getColumnIndex("uid_to")).equals(mListener.getChateeUID())) {

                            // With rtl false the bubble is anchored left, so in a left-to-right
                            // layout outgoing messages sit on the left; in a right-to-left layout
                            // they sit on the right.
                            setMessageGravity(messageLayout, Common.isRightToLeft());
                            if (cursor.getInt(cursor.getColumnIndex("is_failed"))==1) {
                                ((LinearLayout)view.getParent()).setBackgroundResource(Common.isRightToLeft() ? R.drawable.ic_chat_my_box_rtl : R.drawable.ic_chat_my_box);
                            } else {
                                ((LinearLayout)view.getParent()).setBackgroundResource(Common.isRightToLeft() ? R.drawable.ic_chat_my_box_failed_rtl : R.drawable.ic_chat_my_box_failed);
                            }
                        }

                        // Incoming message
                        else if (   cursor.getString(cursor.getColumnIndex("direction")).equals("in")
                                && cursor.getString(cursor.getColumnIndex("uid_from")).equals(mListener.getChateeUID())
                                && cursor.getString(cursor.getColumnIndex("uid_to")).equals(mListener.getMyUID())) {

                            // Passes the opposite flag from the outgoing branch, so incoming
                            // bubbles always take the other side.
                            setMessageGravity(messageLayout, Common.isRightToLeft() ? false : true);
                            ((LinearLayout)view.getParent()).setBackgroundResource(Common.isRightToLeft() ? R.drawable.ic_chat_your_box_rtl : R.drawable.ic_chat_your_box);
                        }

                        // A row matching neither branch gets no gravity or background change and
                        // keeps what its reused view last had.
                        break;

                    case R.id.chat_message_time:

                        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
                        // The timestamp aligns right in left-to-right layouts and left in
                        // right-to-left ones.
                        mLayoutParams.gravity = (Common.isRightToLeft() ? Gravity.LEFT : Gravity.RIGHT);
                        view.setLayoutParams(mLayoutParams);
                        break;

                    case R.id.chat_message_fail_text:

                        // Visibility is set in both branches because list rows are recycled and
                        // may carry the previous row's state.
                        if (cursor.getInt(cursor.getColumnIndex("is_failed"))==1) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning false lets SimpleCursorAdapter still do its default binding, so the
                // text and time views get their column text after this styling.
                return false;
            }
        });

        setListAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onAttach, so mListener is already set when onCreateLoader reads the user ids.
        getLoaderManager().initLoader(0, null, this);

        getListView().setDivider(new ColorDrawable(android.R.color.transparent));
        // Always scrolling on new data, together with stacking from the bottom, keeps the newest
        // message in view at the bottom.
        getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        getListView().setStackFromBottom(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure that container activity implement the callback interface
        try {
            mListener = (OnChatMessagesFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChatMessagesFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The binder and onCreateLoader both dereference mListener, so they must not run after
        // detach.
        mListener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Messages sent from me to the chatee and messages received from the chatee
        String selection = "(((uid_from=?) AND (uid_to=?) AND (direction='out')) OR ((uid_from=?) AND (uid_to=?) AND (direction='in')))";
        // String.valueOf turns a null id into the text "null" rather than throwing.
        String myUID = String.valueOf(mListener.getMyUID());
        String chateeUID = String.valueOf(mListener.getChateeUID());
        // The order matches the four placeholders: me then chatee for outgoing messages, chatee
        // then me for incoming ones.
        String[] selectionArgs = new String[]{ myUID, chateeUID, chateeUID, myUID };
        // The projection includes _id, which CursorAdapter needs, and the direction, uid and
        // is_failed columns the binder reads. Sorting by at ascending puts the oldest message
        // first.
        CursorLoader cr = new CursorLoader(getActivity(), GCMDataProvider.CONTENT_URI_MESSAGES, new String[]{ "_id", "message_text", "uid_from", "uid_to", "direction", "at", "is_failed", "failed_reason" }, selection, selectionArgs, "at ASC");
        return cr;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // swapCursor does not close the old cursor; the loader manages its lifetime.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Drops the adapter's reference before the loader closes its cursor.
        adapter.swapCursor(null);
    }

    /**
     * The wide 50 padding goes on the side away from the anchor; for example, rtl true gives left
     * 50 and right 10.
     */
    private void setMessageGravity(LinearLayout message, boolean rtl) {

        if (rtl) {
            message.setGravity(Gravity.RIGHT);
            message.setPadding(50, 8, 10, 8);
        } else {
            message.setGravity(Gravity.LEFT);
            message.setPadding(10, 8, 50, 8);
        }
    }
}
