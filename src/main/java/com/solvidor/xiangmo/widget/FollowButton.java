/*
 * A text view that toggles whether the signed-in user follows another user. A click first checks
 * login through the application's user object and, if not logged in, asks the listener to open
 * login. Otherwise it blanks its text, notifies the listener and sends a follow or unfollow
 * request for the listener's user id, chosen by the stored relation. The view is the listener for
 * both requests: success flips the relation and label, and an error restores the label saved
 * before the click. setOnFollowListener must be called before any click, since every click path
 * calls the listener.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.user.FollowUser;
import com.solvidor.xiangmo.api.user.UnfollowUser;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

public class FollowButton extends TextView implements View.OnClickListener, ResponseListener<LoginCheckedRequest> {

    private OnFollowListener mListener;
    private FollowUser      mAddFollowRequest;
    private UnfollowUser    mDelFollowRequest;
    /**
     * Holds UNFOLLOWED or FOLLOWED as a char; getRelation returns it as a one-character string,
     * such as "1" when followed.
     */
    private char            mRealtion = UNFOLLOWED;
    /**
     * Label resource that was showing before the click blanked the text; it is put back if the
     * request fails.
     */
    private int             mLastTextId;

    public static final char UNFOLLOWED = '0';
    public static final char FOLLOWED   = '1';

    public interface OnFollowListener {
        public void toLogin();
        public void onDoFollowed();
        public void onDoUnFollowed();
        public void onFollowedSuccess();
        public void onFollowedFailed();
        public void onUnFollowedSuccess();
        public void onUnFollowedFailed();
        public String getUserid();
    }

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);

        mAddFollowRequest = new FollowUser();
        mAddFollowRequest.setListener(this);
        mAddFollowRequest.setView(this);

        mDelFollowRequest = new UnfollowUser();
        mDelFollowRequest.setListener(this);
        mDelFollowRequest.setView(this);
    }

    /**
     * Any char other than the two constants is stored but leaves the text unchanged.
     */
    public void setRelation(char relation) {
        mRealtion = relation;
        if(relation == UNFOLLOWED) {
            setText(R.string.subscribe_0_string);
        }else if(relation == FOLLOWED) {
             setText(R.string.subscribe_1_string);
        }
    }

    public void setOnFollowListener(OnFollowListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if(! BaseApplication.getInstance().getUser_2().isLoggedIn()) {
            mListener.toLogin();
            return;
        }

        // The relation changes only when a success callback arrives, so a second click while a
        // request is pending sends the same kind of request again.
        if(mRealtion == UNFOLLOWED) {
            mLastTextId = R.string.subscribe_0_string;
            setText("");
            mListener.onDoFollowed();
            mAddFollowRequest.getCachedJson(mListener.getUserid());
        }else if(mRealtion == FOLLOWED) {
            mLastTextId = R.string.subscribe_1_string;
            setText("");
            mListener.onDoUnFollowed();
            mDelFollowRequest.getCachedJson(mListener.getUserid());
        }
    }

    @Override
    public void onDataChanged(LoginCheckedRequest view) {
        // The request's type tells which action succeeded, and the label is updated through
        // setRelation before the listener is told.
        if(view instanceof FollowUser) {
            setFollowed();
            mListener.onFollowedSuccess();
        }else if(view instanceof UnfollowUser) {
            setUnFollowed();
            mListener.onUnFollowedSuccess();
        }
    }

    @Override
    public void onErrorHappened(int requestid, int errorCode, String errorMsg) {
        setText(mLastTextId);
        // A failure whose id equals the follow request's hashCode counts as a follow failure; any
        // other id is reported as an unfollow failure.
        if(requestid == mAddFollowRequest.hashCode()) {
            mListener.onFollowedFailed();
        }else {
            mListener.onUnFollowedFailed();
        }
    }

    /**
     * Flips the relation locally without sending a request; any value other than FOLLOWED becomes
     * FOLLOWED.
     */
    public void switchRelation() {
        if(mRealtion == FOLLOWED){
            setUnFollowed();
        }else {
            setFollowed();
        }
    }
    private void setFollowed() {
        setRelation(FOLLOWED);
    }

    private void setUnFollowed() {
        setRelation(UNFOLLOWED);
    }

    public  String getRelation() {
        return String.valueOf(mRealtion);
    }
}
