/*
 * Signs the user in either with an email and password or through a Facebook session, then
 * authenticates against the server in a background task. On success it stores the returned token
 * as the password of an AccountManager account of type "com.sydeto". It then starts
 * InitializeAppService and waits for that service's local broadcast before opening the next
 * screen. handleLogin and the Facebook status callback set the shared fields mUserid, mPassword
 * and mFacebookLogin, which UserLoginTask and finishLogin then read. When AccountManager launched
 * this activity through an authenticator, finish() sends back the result bundle that storeUserData
 * prepared.
 */
package com.sydeto.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.dialogs.ProgressFragment;
import com.sydeto.endpoints.tutorialendpoint.model.Tutorial;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.parecelables.EventInvitationParcelable;
import com.sydeto.server.GAEManager;
import com.sydeto.server.InitializeAppService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.FacebookUtils;
import com.sydeto.utils.SharedPreferencesWrapper;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Login activity - shows the login dialog that asks for user's credentials.
 */
public class LoginActivity extends FragmentActivity implements ConfirmationFragment.ConfirmationDialogListener {

    /**
     * Intent extra whose value pre-fills the username field; when it is absent, onCreate treats
     * the request as a new account.
     */
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";

    /**
     * Read permissions passed to initFacebookSession; if an opened session lacks any of them, the
     * missing ones are requested again.
     */
    private static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("user_birthday", "user_location", "user_events", "user_friends");

    private AccountManager mAccountManager;
    /**
     * Present only when AccountManager started this activity; finish() answers it once with
     * onResult or onError and then clears it.
     */
    private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
    /**
     * Stays null until storeUserData runs after a successful login, so finish() reports a cancel
     * for any other exit.
     */
    private Bundle mResultBundle = null;
    /**
     * True when the intent carried no username; handleLogin then reads the username from the
     * field, and finishLogin may create a new account instead of only updating the password.
     */
    boolean mRequestNewAccount = false;
    String mUserid;
    String mPassword;
    /**
     * Selects the Facebook path for the current attempt; it is saved in onSaveInstanceState so
     * that a recreated activity resumes the Facebook session in onCreate.
     */
    boolean mFacebookLogin;

    /**
     * Set when an active account already exists; onWindowFocusChanged then animates only the logo
     * while launchApp runs.
     */
    protected boolean mSkipLogin = false;
    /**
     * Cleared after the first window focus and saved across recreation, so the entrance animation
     * is not replayed.
     */
    protected boolean mFirstTimeLaunch = true;

    EditText mUseridEdit;
    EditText mPasswordEdit;
    TextView mMessage;
    ImageView mAppLogo;
    RelativeLayout mCredentialsContainer;

    /**
     * nextTutorial picks the ViewFlipper child by index alone; the index runs 0 to 2, and a tap on
     * the third page closes the tutorial.
     */
    List<Tutorial> mTutorials = new ArrayList<Tutorial>();
    int mTutorialsIndex = 0;

    /**
     * Request code that lets onActivityResult recognise the answer from AccountCreateActivity.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 1000;

    private static final String CONFIRMATION_FRAGMENT_SEND_EMAIL_TAG = "ConfirmationFragmentSendEmail";
    private static final String CONFIRMATION_FRAGMENT_IMPORT_EVENTS_TAG = "ConfirmationFragmentImportEvents";

    private static final String LOGIN_PROGRESS_FRAGMENT_TAG = "UserLoginProgress";

    private static final String STATE_FACEBOOK_LOGIN = "facebookLogin";
    private static final String STATE_FIRST_TIME_LAUNCH = "firstTimeLaunch";

    /**
     * A single callback instance, so the same object can be added in onStart and removed in onStop
     * and onFBSessionStateChange.
     */
    private Session.StatusCallback facebookCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState sessionState, Exception e) {
            onFBSessionStateChange(session, sessionState, e);
        }
    };

    /**
     * The stored bundle is delivered to the authenticator response in finish().
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        mResultBundle = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.initialize(this);

        // onRequestContinued tells the AccountManager caller that this UI is now handling its
        // request.
        mAccountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

        if (mAccountAuthenticatorResponse != null) {
            mAccountAuthenticatorResponse.onRequestContinued();
        }

        mAccountManager = AccountManager.get(this);
        mUserid = getIntent().getStringExtra(LoginActivity.PARAM_USERNAME);
        // A missing username extra means this is a new-account request; an empty string is still
        // treated as an existing one.
        mRequestNewAccount = mUserid == null;

        // Both flags are restored before the layout is built, so the Facebook branch below can run
        // after a recreation.
        if (savedInstanceState != null) {
            mFacebookLogin = savedInstanceState.getBoolean(STATE_FACEBOOK_LOGIN, false);
            mFirstTimeLaunch = savedInstanceState.getBoolean(STATE_FIRST_TIME_LAUNCH, true);
        }

        setContentView(R.layout.activity_login);

        getWindow().setBackgroundDrawableResource(R.drawable.login_background);

        mAppLogo = (ImageView)findViewById(R.id.login_logo_image);
        mCredentialsContainer = (RelativeLayout)findViewById(R.id.login_credentials_container);
        mMessage = (TextView)findViewById(R.id.login_message);
        mUseridEdit = (EditText)findViewById(R.id.login_username);
        mPasswordEdit = (EditText)findViewById(R.id.login_password);

        // The Facebook branch shows the logo and the fields at once and resumes or opens the
        // session, restoring it from savedInstanceState when possible; it skips the
        // existing-account check and the tutorial.
        if (mFacebookLogin) {
            mAppLogo.setVisibility(View.VISIBLE);
            mCredentialsContainer.setVisibility(View.VISIBLE);
            initFacebookSession(savedInstanceState, facebookCallback, FACEBOOK_PERMISSIONS);
        } else {
            // If an active account already exists, don't present the login screen
            if (AccountsUtils.isActiveAccountExists(this, "com.sydeto")) {
                // The return skips installing the field listeners, because this screen hands over
                // to launchApp immediately.
                mSkipLogin = true;
                launchApp();
                return;
            }

            SharedPreferences pref = SharedPreferencesWrapper.getDefaultSharedPreferences(this);
            // "first_time_run" defaults to true until closeTutorial stores false, so the tutorial
            // appears only until it has been dismissed once.
            boolean firstTimeLaunch = SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(pref, "first_time_run", true);

            if (firstTimeLaunch) {
                // Show tutorial
                OnTouchListener tutorialButtonListener = new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_UP advances the pages: a tap moves index 0 to 1, the next
                        // moves 1 to 2, and a tap at 2 closes the tutorial. Returning false leaves
                        // the touch unconsumed.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (mTutorialsIndex < 2) {
                                    mTutorialsIndex++;

                                    nextTutorial(mTutorials, mTutorialsIndex);
                                } else {
                                    closeTutorial();
                                }
                                break;
                        }

                        return false;
                    }
                };

                findViewById(R.id.login_tutorial_button_1).setOnTouchListener(tutorialButtonListener);
                findViewById(R.id.login_tutorial_button_2).setOnTouchListener(tutorialButtonListener);
                findViewById(R.id.login_tutorial_button_3).setOnTouchListener(tutorialButtonListener);

                ViewFlipper tutorialView = (ViewFlipper)findViewById(R.id.login_tutorial);
                tutorialView.setVisibility(View.VISIBLE);

                // Shows the first page; later pages are selected from the touch listener.
                nextTutorial(mTutorials, 0);
            }
        }

        mPasswordEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
                boolean handled = false;

                // IME_NULL covers a hardware Enter and IME_ACTION_DONE covers the soft keyboard.
                // Both go through handleLogin with the OK button, because handleLogin dispatches
                // on the view id.
                if ((actionid == EditorInfo.IME_NULL) || (actionid == EditorInfo.IME_ACTION_DONE)) {
                    // Close the keyboard
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);

                    // Perform login
                    handleLogin((Button)findViewById(R.id.login_ok_button));

                    handled = true;
                }

                return handled;
            }
        });

        TextView forgotPasswordLink = (TextView)findViewById(R.id.login_forgot_password);

        // Underline TextView
        LayoutUtils.makeTextViewHyperlink(forgotPasswordLink);

        // Handle click on forgot password link
        forgotPasswordLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validates the field text directly rather than mUserid, since the reset email
                    // is sent to whatever is typed.
                    if (TextUtils.isEmpty(mUseridEdit.getText())) {
                        mUseridEdit.requestFocus();
                        mMessage.setText(getString(R.string.login_email_missing_message));
                    } else if (!AccountsUtils.isValidEmailFormat(mUseridEdit.getText())) {
                        mUseridEdit.requestFocus();
                        mMessage.setText(getString(R.string.create_account_email_invalid_message));
                    } else {
                        // The tag lookup stops a second confirmation dialog from stacking on a
                        // double tap; confirming it reaches onConfirm, which starts SendEmailTask.
                        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_SEND_EMAIL_TAG);
    
                        if (prevFragment == null) {
                            ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(getString(R.string.login_email_confirmation_message));
    
                            getSupportFragmentManager().beginTransaction().addToBackStack(null);
    
                            confirmationFragment.show(getSupportFragmentManager(), CONFIRMATION_FRAGMENT_SEND_EMAIL_TAG);
                        }
                    }
                }
            }
        );

        // Handle click on create user link
        TextView createUserLink = (TextView)findViewById(R.id.login_create_user_link);

        LayoutUtils.makeTextViewHyperlink(createUserLink);

        createUserLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchCreateAccountActivity();
                }
            }
        );

        // Pre-fills the username handed over by AccountManager so that only the password has to be
        // typed.
        if (!TextUtils.isEmpty(mUserid)) {
            mUseridEdit.setText(mUserid);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only on the first focus gain. Returning users see the credentials here, while
        // first-run users see them only after closeTutorial.
        if (hasFocus && mFirstTimeLaunch) {
            // If an active account already exists, don't present the login screen
            if (mSkipLogin) {
                mAppLogo.setVisibility(View.VISIBLE);
                LayoutUtils.runAnimation(this, mAppLogo, R.anim.show_in_center);
            } else {
                SharedPreferences pref = SharedPreferencesWrapper.getDefaultSharedPreferences(this);
                boolean firstTimeLaunch = SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(pref, "first_time_run", true);
    
                if (!firstTimeLaunch) {
                    showCredentials();
                }
            }

            mFirstTimeLaunch = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics session opened here is ended in onStop.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));

        // Add callback to list in case the session was created already
        if (mFacebookLogin && Session.getActiveSession() != null) {
            Session.getActiveSession().addCallback(facebookCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);

        // Remove callback
        if (mFacebookLogin && Session.getActiveSession() != null) {
            Session.getActiveSession().removeCallback(facebookCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resetErrorMarkers();

        // Records this activity as the front one in ActivityHelper; onPause clears the record.
        ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook login dialog result is forwarded first, whatever the request code, so the
        // session can finish opening.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }

        switch (requestCode) {
            case CREATE_ACCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // Fills both fields with the credentials of the newly created account and then
                    // submits them after 1000 ms through the normal handleLogin path, including
                    // validation.
                    mUseridEdit.setText(data.getStringExtra("com.sydeto.extra.EXTRA_NEW_CREATED_USER_ID"));
                    mPasswordEdit.setText(data.getStringExtra("com.sydeto.extra.EXTRA_NEW_CREATED_USER_PASSWORD"));

                    // Perform login
                    new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleLogin((Button)findViewById(R.id.login_ok_button));
                            }
                        }, 1000
                    );
                }

                break;

            default:
                // Any other request code goes to the framework handler.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ActivityHelper.getInstance().clearFrontActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both flags are written before the superclass call; onCreate reads them back.
        outState.putBoolean(STATE_FACEBOOK_LOGIN, mFacebookLogin);
        outState.putBoolean(STATE_FIRST_TIME_LAUNCH, mFirstTimeLaunch);

        super.onSaveInstanceState(outState);

        // Saves the Facebook session so that initFacebookSession can bring it back with
        // Session.restoreSession after recreation.
        Session.saveSession(Session.getActiveSession(), outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the initialization receiver in case launchApp registered it and no broadcast
        // arrived before destruction; the receiver also unregisters itself when it fires.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(initializeAppReceiver);

        // The views are dropped here, which is why SendEmailTask checks mMessage for null before
        // writing to it.
        initializeAppReceiver = null;
        mAccountAuthenticatorResponse = null;
        mResultBundle = null;
        mAccountManager = null;
        mUseridEdit = null;
        mPasswordEdit = null;
        mMessage = null;
        mAppLogo = null;
        mCredentialsContainer = null;
    }

    @Override
    public void onBackPressed() {
        // Back during the tutorial closes it and marks the first run as done instead of leaving
        // the activity.
        View        tutorialView = findViewById(R.id.login_tutorial);

        if (tutorialView.getVisibility() == View.VISIBLE) {
            closeTutorial();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * States are compared by name. OPENING shows the progress dialog. An opened session makes its
     * access token the password, detaches the callback so later state changes cannot start a
     * second login, and starts UserLoginTask. CLOSED_LOGIN_FAILED hides the progress dialog.
     */
    private void onFBSessionStateChange(Session session, SessionState sessionState, Exception e) {
        // Check if session is in opening state
        if (sessionState.name().equals(SessionState.OPENING.toString())) {
            // Show progress
            showProgress();
        }

        // Verify if session opened
        if (session.isOpened()) {
            // Use the access token as password
            mPassword = Session.getActiveSession().getAccessToken();

            // Remove session callback
            Session.getActiveSession().removeCallback(facebookCallback);

            // mUserid is filled later, on the background thread, from the Facebook user id.
            EventsFinderApplication.executeAsyncTask(new UserLoginTask(this), new Void[0]);
        }

        // Check if Facebook login failed
        if (sessionState.name().equals(SessionState.CLOSED_LOGIN_FAILED.toString())) {
            // Only the progress dialog is closed; no error message is shown for a failed Facebook
            // login.
            hideProgress();
        }
    }

    /**
     * Success needs a non-empty "token". A missing key makes getString throw JSONException, which
     * reaches the catch in onPostExecute; hideProgress has already run by then.
     */
    public void onAuthenticationResult(JSONObject result) throws Exception {
        hideProgress();

        // Check if result is not null
        if ((result != null) && (result.getString("token") != null) && (result.getString("token").length() > 0)) {
            finishLogin(result);
        } else {
            // Both branches show the same failure text.
            if (mRequestNewAccount) {
                mMessage.setText(getText(R.string.login_loginfail_message));
            } else {
                mMessage.setText(getText(R.string.login_loginfail_message));
            }
        }
    }

    /**
     * Reached through UserLoginTask.onCancelled when the task cancels itself for a missing
     * activity or network.
     */
    public void onAuthenticationCancel() {
        hideProgress();
    }

    private boolean isValidInput() {
        boolean valid = false;

        // Checks mUserid, not the field text, so with an intent-supplied username the field
        // contents are not validated.
        if (TextUtils.isEmpty(mUserid)) {
            mUseridEdit.requestFocus();
            mUseridEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
            mMessage.setText(getString(R.string.login_email_missing_message));
        } else if (!AccountsUtils.isValidEmailFormat(mUserid)) {
            mUseridEdit.requestFocus();
            mUseridEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
            mMessage.setText(getString(R.string.create_account_email_invalid_message));
        } else if (TextUtils.isEmpty(mPassword)) {
            mPasswordEdit.requestFocus();
            mPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
            mMessage.setText(getString(R.string.login_password_missing_message));
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Called on resume and before each login, email send or account creation, so stale errors from
     * an earlier attempt disappear.
     */
    private void resetErrorMarkers() {
        mMessage.setText(null);
        mUseridEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Called both for the Facebook OPENING state and from UserLoginTask.onPreExecute, so the added
     * check prevents a second dialog for the same attempt.
     */
    private void showProgress() {
        ProgressFragment progressFragment = (ProgressFragment)getSupportFragmentManager().findFragmentByTag(LOGIN_PROGRESS_FRAGMENT_TAG);

        // If already running, don't re-start progress
        if (progressFragment == null || !progressFragment.isAdded()) {
            // A fresh dialog is created only when none is attached under the tag.
            progressFragment = ProgressFragment.newInstance(getString(R.string.login_authenticating_progress_message));

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment            prevFragment = getSupportFragmentManager().findFragmentByTag(LOGIN_PROGRESS_FRAGMENT_TAG);

            // Remove previous progress dialog box
            if (prevFragment != null) {
                fragmentTransaction.remove(prevFragment);
            }

            fragmentTransaction.addToBackStack(null);

            progressFragment.show(getSupportFragmentManager(), LOGIN_PROGRESS_FRAGMENT_TAG);

            // Executing pending transactions makes the new fragment findable by its tag at once,
            // so an immediate second call sees it as added.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Does nothing when no attached dialog exists, so it can be called on every outcome path.
     */
    private void hideProgress() {
        ProgressFragment progressFragment = (ProgressFragment)getSupportFragmentManager().findFragmentByTag(LOGIN_PROGRESS_FRAGMENT_TAG);

        if ((progressFragment == null) || (!progressFragment.isAdded())) {
            return;
        }

        progressFragment.dismiss();
    }

    /**
     * Initialize Facebook session.
     */
    private void initFacebookSession(Bundle savedInstanceState, Session.StatusCallback facebookCallback, List<String> permissions) {
        // The session is taken from the active session first, then restored from saved state, and
        // only otherwise created new.
        Session session = Session.getActiveSession();

        if (session == null && savedInstanceState != null) {
            session = Session.restoreSession(this, null, facebookCallback, savedInstanceState);
        }

        // A closed session cannot be reopened, so a new one replaces it and becomes the active
        // session.
        if (session == null || session.getState().isClosed()) {
            // Create a new session if not already exists
            session = new Session(this);

            // Add session callback
            session.addCallback(facebookCallback);

            Session.setActiveSession(session);

            // The session opens for read only in the CREATED or CREATED_TOKEN_LOADED states; the
            // permission list is attached to that open request.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED) || session.getState().equals(SessionState.CREATED)) {
                session.openForRead(new Session.OpenRequest(this).setPermissions(permissions));
            }
        } else {
            // Ask for new permissions in case there are some missing in the list
            if (!session.getPermissions().containsAll(permissions) && session.getState().equals(SessionState.OPENED)) {
                // For an already opened session, the missing read permissions are requested with
                // the same callback, so the state change still reaches onFBSessionStateChange.
                session.requestNewReadPermissions(new Session.NewPermissionsRequest(this, permissions).setCallback(facebookCallback));
            }
        }
    }

    /**
     * Sends the password reset email for the id given to execute. The activity is held weakly so
     * the task does not keep it alive. Cancelling makes AsyncTask call onCancelled instead of
     * onPostExecute, so the null result of a vanished activity is never read.
     */
    private class SendEmailTask extends AsyncTask<String, Void, Boolean> {
        private WeakReference<Activity> mActivity;

        public SendEmailTask(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        /**
         * Without a network an alert is shown and the task stops before any background work.
         */
        @Override
        protected void onPreExecute() {
            Activity activity = mActivity.get();

            if (activity == null) {
                cancel(true);
            } else if (!isNetworkConnected(activity)) {
                LayoutUtils.showAlertDialogBox(activity, activity.getString(R.string.no_network_message), false);
                cancel(true);
            }
        }

        @Override
        protected Boolean doInBackground(String... userId) {
            Activity activity = mActivity.get();
            Boolean result = null;

            if (activity == null) {
                cancel(true);
            } else {
                try {
                    // Any exception from the server call becomes false, so onPostExecute shows the
                    // failure text.
                    result = GAEManager.sendMail(activity, userId[0]);
                } catch (Exception e) {
                    result = false;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The failure text is written only while the view still exists, because onDestroy
            // clears it.
            if (result) {
                Toast.makeText(LoginActivity.this, R.string.login_email_sent_message, Toast.LENGTH_LONG).show();
            } else if (mMessage != null) {
                mMessage.setText(getString(R.string.login_email_failure_message));
            }
        }
    }

    /**
     * Authenticates with the outer activity's mUserid and mPassword. On the Facebook path it
     * replaces mUserid with the Facebook user id on the background thread. A null result, from any
     * caught exception, ends in the failure message of onAuthenticationResult.
     */
    private class UserLoginTask extends AsyncTask<Void, Void, JSONObject> {
        private WeakReference<Activity> mActivity;

        public UserLoginTask(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            Activity activity = mActivity.get();

            if (activity == null) {
                cancel(true);
            } else if (!isNetworkConnected(activity)) {
                LayoutUtils.showAlertDialogBox(activity, activity.getString(R.string.no_network_message), false);
                cancel(true);
            } else {
                showProgress();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            Activity activity = mActivity.get();
            JSONObject result = null;

            if (activity == null) {
                cancel(true);
            } else {
                try {
                    // On the Facebook path, the Graph user id becomes the account name and the
                    // access token the password; the user object and its large picture are sent
                    // along.
                    if (mFacebookLogin) {
                        GraphUser fbUser = FacebookUtils.getUser();

                        mUserid = fbUser.getId();

                        result = GAEManager.authenticate(activity, mUserid, mPassword, mFacebookLogin, fbUser, FacebookUtils.getUserLargePic());
                    } else {
                        result = GAEManager.authenticate(activity, mUserid, mPassword, mFacebookLogin, null, null);
                    }
                } catch (Exception e) {
                    // Exception occurred
                    Log.e(LoginActivity.class.getName(), e.getMessage(), e);
                }
            }

            // Stays null after an exception, which onAuthenticationResult treats as a failed
            // login.
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                LoginActivity.this.onAuthenticationResult(result);
            } catch (Exception e) {
                Log.e(LoginActivity.class.getName(), e.getMessage(), e);
            }
        }

        /**
         * Dismisses any progress dialog that is left when the task was cancelled.
         */
        @Override
        protected void onCancelled() {
            LoginActivity.this.onAuthenticationCancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void finishLogin(JSONObject result) throws Exception {
        String userImage = null;

        mCredentialsContainer.setVisibility(View.INVISIBLE);
        LayoutUtils.runAnimation(this, mAppLogo, R.anim.move_to_center);

        // Hides the fields and moves the logo to the center while the rest of the startup runs.
        final Account account = new Account(mUserid, "com.sydeto");

        // Add the account only if it doesn't exist yet, otherwise update its password
        if (mRequestNewAccount && !AccountsUtils.isAccountExists(this, mUserid, "com.sydeto")) {
            // Create the account on the device with the received auth token
            mAccountManager.addAccountExplicitly(account, result.getString("token"), null);

            AccountsUtils.enableInstructions(this, account);

            // Disable calendar sync for this account
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Marks the account as not syncable with the calendar provider and turns off
                // automatic sync; the version check is needed because CalendarContract exists from
                // API 14.
                ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 0);
                ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, false);
            }

            // isNull covers both a missing key and a JSON null, so getString runs only for a real
            // value.
            if (!result.isNull("imageurl")) {
                userImage = result.getString("imageurl");
            }

            // Saves the user data and prepares the authenticator and activity result before the
            // app starts.
            storeUserData(account, mUserid, URLDecoder.decode(result.getString("username"), "UTF-8"), userImage);

            // On first login with Facebook, send a message to the user's Facebook friends
            if (mFacebookLogin) {
                // Friend messaging runs on a detached background-priority thread; its IO failures
                // are only logged and the login does not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                        // Launch messaging task
                        try {
                            GAEManager.sendMessageToFacebookFriends(getApplicationContext(), mUserid);
                        } catch (IOException e) {
                            Log.e(LoginActivity.class.getName(), e.getMessage(), e);
                        }
                    }
                }).start();

                // Ask the user whether to import existing events
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The import question appears after 1500 ms; if showing it throws
                            // IllegalStateException, the app starts without the import. onConfirm
                            // and onCancel continue from the dialog.
                            ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(getString(R.string.login_events_import_confirmation_message));                                                
                            confirmationFragment.show(getSupportFragmentManager(), CONFIRMATION_FRAGMENT_IMPORT_EVENTS_TAG);
                        } catch (IllegalStateException e) {
                            launchApp();
                        }
                    }
                }, 1500L);
            } else {
                launchApp();
            }
        } else {
            // Store the new auth token as the account password
            mAccountManager.setPassword(account, result.getString("token"));

            // For an existing account, the new token has already replaced the stored password, and
            // the name and image are refreshed before launching.
            if (!result.isNull("imageurl")) {
                userImage = result.getString("imageurl");
            }

            storeUserData(account, mUserid, URLDecoder.decode(result.getString("username"), "UTF-8"), userImage);

            // Returning users go straight to initialization without the Facebook import prompt.
            launchApp();
        }
    }

    @Override
    public void finish() {
        // The authenticator response is answered once and then cleared; a null mResultBundle means
        // no login completed and is reported as ERROR_CODE_CANCELED.
        if (mAccountAuthenticatorResponse != null) {
            // Send the result back to the setup wizard, if used
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else {
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }

            mAccountAuthenticatorResponse = null;
        }

        super.finish();
    }

    /**
     * Dispatches on the id of the clicked view, and all error markers are reset first.
     */
    public void handleLogin(View view) {
        resetErrorMarkers();

        switch (view.getId()) {
            case R.id.login_ok_button:
                mFacebookLogin = false;

                // When the username came from the intent, that value is kept and the field is not
                // read.
                if (mRequestNewAccount) {
                    mUserid = mUseridEdit.getText().toString();
                }

                mPassword = mPasswordEdit.getText().toString();

                if (isValidInput()) {
                    EventsFinderApplication.executeAsyncTask(new UserLoginTask(this), new Void[0]);
                }

                break;

            case R.id.login_facebook_button:
                // The Facebook attempt marks this path before the session exists, so the callbacks
                // in onStart and onStop apply to it.
                mFacebookLogin = true;

                // Connect to Facebook
                initFacebookSession(null, facebookCallback, FACEBOOK_PERMISSIONS);

                // Never null here, because initFacebookSession either keeps the active session or
                // sets a new one.
                Session session = Session.getActiveSession();

                // Handle session callback (status)
                if (!session.isOpened() && !session.isClosed()) {
                    // Open the session
                    session.openForRead(new Session.OpenRequest(this).setCallback(facebookCallback));
                } else {
                    // An opened or closed session goes through openActiveSession with the login UI
                    // allowed, which routes its state changes to the same callback.
                    Session.openActiveSession(this, true, facebookCallback);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onConfirm(String fragmentTag, String extras) {
        if (fragmentTag.equals(CONFIRMATION_FRAGMENT_SEND_EMAIL_TAG)) {
            resetErrorMarkers();

            EventsFinderApplication.executeAsyncTask(new SendEmailTask(this), new String[] { mUseridEdit.getText().toString() });
        } else if (fragmentTag.equals(CONFIRMATION_FRAGMENT_IMPORT_EVENTS_TAG)) {
            launchApp(true);
        }
    }

    @Override
    public void onCancel(String fragmentTag) {
        if (fragmentTag.equals(CONFIRMATION_FRAGMENT_IMPORT_EVENTS_TAG)) {
            launchApp();
        }
    }

    /**
     * The result intent carries mUserid as the account name, and the same extras serve both
     * setResult and the authenticator bundle that finish() sends.
     */
    private void storeUserData(Account account, String userId, String userName, String userImage) {
        AccountsUtils.storeUserDataOnAccount(this, account, "username", userName);
        AccountsUtils.storeUserDataOnAccount(this, account, "imageurl", userImage);

        // Set the result that is to be sent as the result of the request that caused this Activity to be launched
        final Intent intent = new Intent();

        // KEY_ACCOUNT_NAME and KEY_ACCOUNT_TYPE are the keys an AccountManager caller reads from
        // the returned bundle.
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mUserid);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.sydeto");

        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
    }

    private void launchApp() {
        launchApp(false);
    }

    /**
     * Without a network an alert is shown and nothing is registered, so the user stays on this
     * screen.
     */
    private void launchApp(boolean importFacebookEvents) {
        // Verify if network connection is on
        if (!isNetworkConnected(this)) {
            LayoutUtils.showAlertDialogBox(this, getString(R.string.no_network_message), true);
            return;
        }

        // The receiver is registered before the service starts, so a quick reply from the service
        // cannot be missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(initializeAppReceiver, new IntentFilter("com.sydeto.app.initialize"));

        Intent initializeAppService = new Intent(this, InitializeAppService.class);

        // Passes the import choice and the launching intent's data URI, whose query decides the
        // target screen in the receiver.
        initializeAppService.putExtra("com.sydeto.extra.INITIALIZE_APP_IMPORT_FB_EVENTS", importFacebookEvents);
        initializeAppService.setData(getIntent().getData());

        startService(initializeAppService);
    }

    /**
     * Broadcast receiver that receives response from the initialize app service.
     */
    private BroadcastReceiver initializeAppReceiver = new BroadcastReceiver() {
        // Ignores other actions and unregisters itself on the first matching broadcast, so each
        // launchApp call gets one answer. Return codes other than the two handled below are
        // ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.app.initialize".equals(intent.getAction())) {
                return;
            }

            LocalBroadcastManager.getInstance(LoginActivity.this).unregisterReceiver(this);

            switch ((InitializeAppService.RETURN_CODE)intent.getSerializableExtra("com.sydeto.extra.INITIALIZE_APP_STATUS")) {
                case SUCCESS:
                    Intent            newIntent;
                    Uri               uri = getIntent().getData();

                    // A launch URI without a query opens MainActivity. Otherwise the invitation
                    // count decides the screen: 0 opens MainActivity, 1 opens EventViewActivity
                    // for that event, and 2 or more open FacebookRequestsActivity with the whole
                    // list.
                    if (uri == null || uri.getQuery() == null) {
                        newIntent = new Intent(LoginActivity.this, MainActivity.class);
                    } else {
                        ArrayList<EventInvitationParcelable> invitations = intent.getParcelableArrayListExtra("com.sydeto.extra.INITIALIZE_APP_INVITATIONS_WRAPPER");
                        if (invitations.size() == 0) {
                            newIntent = new Intent(LoginActivity.this, MainActivity.class);
                        } else if (invitations.size() == 1) {
                            newIntent = new Intent(LoginActivity.this, EventViewActivity.class);
                            newIntent.putExtra("com.sydeto.extra.EVENT_ID", invitations.get(0).getEventId());
                            newIntent.putExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", true);
                        } else {
                            newIntent = new Intent(LoginActivity.this, FacebookRequestsActivity.class);
                            newIntent.putExtra("com.sydeto.extra.INITIALIZE_APP_INVITATIONS_WRAPPER", invitations);
                        }
                    }

                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and
                    // drops the activities above it.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(newIntent);
                    overridePendingTransition(R.anim.application_open_enter, R.anim.activity_close_exit);

                    // Finishing here also sends the prepared result to an AccountManager caller.
                    finish();

                    break;

                // Shows the service's message when it gave one, otherwise a generic error.
                case UNKNOWN_ERROR:
                    String message = intent.getStringExtra("com.sydeto.extra.INITIALIZE_APP_MESSAGE");

                    LayoutUtils.showAlertDialogBox(LoginActivity.this, message != null ? message : getString(R.string.unknown_error_message), true);

                    break;
            }
        }
    };

    /**
     * The new account's credentials come back in onActivityResult under CREATE_ACCOUNT_REQUEST.
     */
    private void launchCreateAccountActivity() {
        resetErrorMarkers();

        Intent intent = new Intent(this, AccountCreateActivity.class);

        startActivityForResult(intent, CREATE_ACCOUNT_REQUEST);
    }

    /**
     * Verify if network is connected, useful to know if it's worth to launch async task to retrieve data.
     * @return true if network is connected, false otherwise
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reports the CONNECTED state; a missing connectivity
        // service or a null network list yields false. It is static so the tasks can call it with
        // their weakly held activity.
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connectivity
        if (connectivity != null) {
            NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();

            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Selects the ViewFlipper child by index; the tutorial list argument does not affect the
     * result.
     */
    private void nextTutorial(List<Tutorial> tutorials, int tutorialIndex) {
        ViewFlipper tutorialView = (ViewFlipper)findViewById(R.id.login_tutorial);

        tutorialView.setDisplayedChild(tutorialIndex);
    }

    /**
     * Stores "first_time_run" as false before animating, so the tutorial does not return on the
     * next start even if the animation is interrupted.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void closeTutorial() {
        SharedPreferences pref = SharedPreferencesWrapper.getDefaultSharedPreferences(this);

        SharedPreferencesWrapper.storeValueInSharedPreferences(pref, "first_time_run", false);

        final View tutorialView = findViewById(R.id.login_tutorial);

        // From Honeycomb on, a split-screen animation with 800 passed to it hides the tutorial at
        // its start and shows the credentials when it ends or is cancelled. Older versions fade
        // the tutorial view out instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AnimatorListener listener = new AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    showCredentials();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    showCredentials();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {}

                @Override
                public void onAnimationStart(Animator animator) {
                    tutorialView.setVisibility(View.GONE);
                }
            };

            LayoutUtils.startSplitScreenAnimation(this, listener, 800);
        } else {
            AnimationListener listener = new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    showCredentials();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            };

            LayoutUtils.fadeView(this, tutorialView, false, listener);
        }
    }

    /**
     * Shows the logo and the credentials fields with an animation sequence.
     */
    private void showCredentials() {
        // The logo is made visible before its animation starts, so it does not stay hidden while
        // the sequence runs.
        mAppLogo.setVisibility(View.VISIBLE);

        View[] views = new View[2];
        views[0] = mAppLogo;
        views[1] = mCredentialsContainer;

        // The logo moves out from the center first, then the credentials container fades in, in
        // array order.
        LayoutUtils.runAnimationsSequence(this, views, new int[] { R.anim.move_from_center, R.anim.fade_in }, true);
    }
}
