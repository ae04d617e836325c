package com.sydeto.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.sydeto.R;
import com.sydeto.activities.EventViewActivity;
import com.sydeto.adapters.UserAdapter;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GetEventUsersService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.comparators.SortUserByNameComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class EventParticipantsFragment extends SherlockFragment implements EventViewActivity.InitializeFragmentListener {

  private static final String ARG_EVENT_ID = "eventId";
  private static final String ARG_EVENT_OWNER_ID = "ownerId";

  private String mEventId;
  private String mOwnerId;
  private ViewFlipper mRootView;
  private RelativeLayout mContentView;
  private boolean mFragmentInitialized;
  ListView mCreatorList;
  ListView mParticipantsList;
  private TextView mParticipantsCounter;

  /**
   * Factory method
   */
  public static EventParticipantsFragment newInstance( String eventId, String ownerId) {

    // The ids are passed through arguments so they survive the fragment being recreated.
    // onCreateView reads them back.
    EventParticipantsFragment fragment = new EventParticipantsFragment();
    Bundle args = new Bundle();
    args.putString( ARG_EVENT_ID, eventId);
    args.putString( ARG_EVENT_OWNER_ID, ownerId);
    fragment.setArguments( args);
    return fragment;
  }

  @Override
  public View onCreateView( LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    // the fragment view to be inflated
    View view = inflater.inflate( R.layout.fragment_event_participants, container, false);

    Bundle args = getArguments();
    mEventId = args.getString( ARG_EVENT_ID);
    mOwnerId = args.getString( ARG_EVENT_OWNER_ID);
    mRootView = (ViewFlipper) view;
    // The root view is a flipper. The content child holds both lists and the counter, and the
    // other child shows loading.
    mContentView = (RelativeLayout) mRootView.getChildAt( ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());

    mCreatorList = (ListView) mContentView.findViewById( R.id.event_participants_creator);
    mCreatorList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick( AdapterView< ? > parent, View view, int position, long id) {

        User participant = (User) mCreatorList.getItemAtPosition( position);
        // perform check if the user to be launched is an unknown user
        if (!participant.getFirstname().equals( getString( R.string.unknown_user_part1))
            || !participant.getLastname().equals( getString( R.string.unknown_user_part2) + "\n"
                + getString( R.string.creator_label))) {

          // call activity that will display user details
          ActivityUtils.launchUserProfileActivity( getActivity(), view, participant.getUserid());
        }
      }
    });

    mParticipantsList = (ListView) mContentView.findViewById( R.id.event_participants_list);
    mParticipantsList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick( AdapterView< ? > parent, View view, int position, long id) {

        User participant = (User) mParticipantsList.getItemAtPosition( position);
        // call activity that will display user details
        ActivityUtils.launchUserProfileActivity( getActivity(), view, participant.getUserid());
      }
    });

    mParticipantsCounter = (TextView) mContentView.findViewById( R.id.event_participants_counter);

    // Each new view hierarchy resets the flag, so the next selection loads data into the fresh
    // lists.
    mFragmentInitialized = false;

    return view;
  }

  @Override
  public void onDetach() {

    super.onDetach();

    mRootView = null;
    mContentView = null;
    mCreatorList = null;
    mParticipantsList = null;
    mParticipantsCounter = null;

    // The receiver is unregistered before getActivity() stops returning the host. The field is
    // then nulled, so a later service call cannot register it again.
    LocalBroadcastManager.getInstance( getActivity()).unregisterReceiver( getEventUsersReceiver);
    getEventUsersReceiver = null;
  }

  public void initializeFragment( String eventId, String ownerId) {

    mEventId = eventId;
    mOwnerId = ownerId;

    // After the first selection, new ids trigger an immediate reload. Before it, the ids are just
    // stored for onFragmentSelected to use.
    if (mFragmentInitialized) {
      // call service
      callGetEventUsersService();
    }
  }

  @Override
  public void onFragmentSelected() {

    // The load runs once per view, on first selection. The flag is set even when the ids are
    // missing, so no load is ever attempted for that view.
    if (!mFragmentInitialized) {
      // load event participants
      if (null != mEventId && null != mOwnerId) {
        callGetEventUsersService();
      }
      mFragmentInitialized = true;
    }
  }

  @Override
  public boolean isFragmentInitialized() {

    return mFragmentInitialized;
  }

  @Override
  public void refreshActionBar( boolean displayMenu) {

    // not needed
  }

  /**
   * Launch and intent service that will retrieve the list of participants for the current event id
   */
  private void callGetEventUsersService() {

    // register receiver
    LocalBroadcastManager.getInstance( getActivity()).registerReceiver( getEventUsersReceiver,
        new IntentFilter( "com.sydeto.event.get.users"));

    // call intent service
    Intent getEventUsersServiceIntent = new Intent( getActivity(), GetEventUsersService.class);
    // The event id travels with the request and comes back in the broadcast. The receiver uses it
    // to filter results.
    getEventUsersServiceIntent.putExtra( "com.sydeto.extra.GET_EVENT_USERS_EVENT_ID", mEventId);
    getEventUsersServiceIntent.putExtra( "com.sydeto.extra.GET_EVENT_USERS_OWNER_ID", mOwnerId);
    getActivity().startService( getEventUsersServiceIntent);
  }

  /**
   * Broadcast receiver that will handle the result of getEventUsersService (the list of participants)
   */
  private BroadcastReceiver getEventUsersReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive( Context context, Intent intent) {

      if (intent != null && "com.sydeto.event.get.users".equals( intent.getAction())) {
        try {
          // update UI by creating and adding the list of results
          // check if the broadcasted data was meant for this fragment instance
          if (mEventId.equals( intent.getStringExtra( "com.sydeto.extra.GET_EVENT_USERS_EVENT_ID"))) {
            List< User > eventParticipantsList =
                (List<User>) JsonFactorylHelper.getInstance().fromString( intent.getStringExtra( "com.sydeto.extra.GET_EVENT_USERS"),
                    List.class, User.class);
            List< User > creatorList =
                (List<User>) JsonFactorylHelper.getInstance().fromString( intent.getStringExtra( "com.sydeto.extra.GET_EVENT_OWNER"),
                    List.class, User.class);

            // The count starts at 1 for the creator, who is never in the participants list. A null
            // list leaves the count at 1.
            int numberOfParticipants = 1;
            if (null != eventParticipantsList) {
              numberOfParticipants += eventParticipantsList.size();
            }
            mParticipantsCounter.setText( getString( R.string.event_participants_counter_label) + numberOfParticipants);
            // The creator label is appended to the last name here. The creator click handler
            // compares against this same suffix to detect the unknown user, so the two must stay
            // in step.
            creatorList.get( 0).setLastname( creatorList.get( 0).getLastname() + "\n" + getString( R.string.creator_label));
            UserAdapter creatorAdapter = (UserAdapter) mCreatorList.getAdapter();
            if (null == creatorAdapter) {
              creatorAdapter =
                  new UserAdapter( getActivity(), R.layout.user_row, new ArrayList< User >());
              mCreatorList.setAdapter( creatorAdapter);
            }
            creatorAdapter.clear();
            // add creator to creator adapter
            creatorAdapter.addAll( creatorList);

            // get participants adapter
            UserAdapter userAdapter = (UserAdapter) mParticipantsList.getAdapter();
            // The empty view is chosen only once, when the adapter is first created. It is not
            // re-evaluated on later refreshes.
            if (null == userAdapter) {
              // current user / creator id
              try {
                String accountName =
                    AccountsUtils.getActiveAccount( getActivity(), "com.sydeto").name;
                // if the current user is not the creator, set the empty view
                if (!accountName.equals( mOwnerId)) {
                  mParticipantsList.setEmptyView( getEmptyView( EventParticipantsFragment.this.getView()));
                }
              } catch (Exception exception) {
              }
              userAdapter =
                  new UserAdapter( getActivity(), R.layout.user_row, new ArrayList< User >());
              mParticipantsList.setAdapter( userAdapter);
            }
            userAdapter.clear();

            // The scroll listener pauses image loading while flinging. It is attached only when
            // there are rows to show, and an empty result just notifies the adapter, so the
            // cleared list redraws.
            if (null != eventParticipantsList && eventParticipantsList.size() > 0) {

              // monitor scrolling
              mParticipantsList.setOnScrollListener( new PauseOnScrollListener( ImageLoader.getInstance(),
                  false, true));
              // add all participants in list
              userAdapter.addAll( eventParticipantsList);

            } else {
              // notify adapter
              userAdapter.notifyDataSetChanged();
            }
            // Flipping to the content child hides the loading child. This happens only after both
            // adapters are filled.
            mRootView.setDisplayedChild( ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
          }
        } catch (IOException ioException) {
          Log.e( EventParticipantsFragment.class.getName(), ioException.getMessage(), ioException);
        } finally {
          // unregister receiver once the result for this event id has been handled
          if (mEventId.equals( intent.getStringExtra( "com.sydeto.extra.GET_EVENT_USERS_EVENT_ID"))) {
            LocalBroadcastManager.getInstance( getActivity()).unregisterReceiver( this);
          }
        }
      }
    }
  };

  /**
   * Method that add/remove a participant to/from the UserAdapter or Update the isFollowed field
   * 
   * @param enableJoined - true if we add the participant, false otherwise
   * @param enableFollow - true if we follow the participant, false otherwise
   * @param participant - the participant to be added
   * @param participantId - id of the participant to be removed
   */
  public void updateParticipants( Boolean enableJoined, Boolean enableFollow, User participant, String participantId) {

    // get participants adapter
    UserAdapter userAdapter = (UserAdapter) mParticipantsList.getAdapter();

    // we add or we remove the participant
    if (null != enableJoined) {

      // in case the participants list was empty
      if (null == userAdapter) {
        userAdapter = new UserAdapter( getActivity(), R.layout.user_row, new ArrayList< User >());
        mParticipantsList.setAdapter( userAdapter);
      }

      // get list of participants
      List< User > participantsList = userAdapter.getList();

      if (!enableJoined) {
        // remove participant by looping through the list and getting it via participantId
        ListIterator< User > listItr = participantsList.listIterator( participantsList.size());
        while (listItr.hasPrevious()) {
          User user = listItr.previous();
          if (user.getUserid().equals( participantId)) {
            listItr.remove();
            break;
          }
        }
      } else {
        // add participant
        participantsList.add( participant);
        // reorder list
        Collections.sort( participantsList, new SortUserByNameComparator());
      }

      // update the list
      userAdapter.notifyDataSetChanged();

      // update participants counter
      if (!TextUtils.isEmpty( mParticipantsCounter.getText())) {
        // The current count is recovered by stripping the label prefix from the counter text. For
        // example, label plus "5" gives 5, and a join shows 6. The text must keep exactly that
        // label-then-number form set by the receiver.
        int currentNumber =
            Integer.parseInt( mParticipantsCounter.getText().toString().substring( getString( R.string.event_participants_counter_label).length()));
        mParticipantsCounter.setText( getString( R.string.event_participants_counter_label)
            + (currentNumber + (enableJoined ? 1 : -1)));
      }
    }

    // we follow or we unfollow
    if (null != enableFollow && null != userAdapter) {

      // get list of participants
      List< User > participantsList = userAdapter.getList();

      // get and update participant in list by looping through the list and getting it via
      // participantId
      ListIterator< User > listItr = participantsList.listIterator( participantsList.size());
      while (listItr.hasPrevious()) {
        User user = listItr.previous();
        if (user.getUserid().equals( participantId)) {
          user.setIsfollowed( enableFollow);
          // update the list
          userAdapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * Method that returns the empty view for listviews
   * 
   * @param view
   * @return TextView
   */
  private TextView getEmptyView( View view) {

    TextView emptyView = (TextView) view.findViewById( R.id.empty_list_view);
    return emptyView;
  }
}
