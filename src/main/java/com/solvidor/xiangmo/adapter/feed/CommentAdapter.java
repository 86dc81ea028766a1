/*
 * Binds a list of Comment objects to RecyclerView rows for article comments. Every normal position
 * reports VIEW_TYPE_EXTRA, so onCreateViewHolder inflates listitem_articlecomment into a
 * CommentViewHolder and onBindViewHolder fills it from getObject(position); any other view type is
 * passed to BaseAdapter through the super calls. Each holder forwards taps and long presses to the
 * CommentListener installed with setListener, passing the current adapter position and the Comment
 * stored there. The listener is optional: while it is null, taps are ignored and long presses are
 * not consumed.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.util.DensityUtil;
import com.solvidor.xiangmo.util.NumberFormatter;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.BadgeView;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class CommentAdapter extends BaseAdapter<Comment> {

    private Context context;
    private CommentListener listener;
    private int coverWidth, coverHeight;
    /**
     * Line cap applied to the content text on every bind, so a recycled row gets the same limit as
     * a new one.
     */
    private static final int MAX_CONTENT_LINES = 7;
    /**
     * The one view type this adapter builds itself; it is returned for every normal position and
     * checked again in onCreateViewHolder and onBindViewHolder.
     */
    private static final int VIEW_TYPE_EXTRA = 2;

    /**
     * Callbacks for the four row gestures; each receives the adapter position at the moment of the
     * event and the Comment at that position.
     */
    public interface CommentListener {
        void onUserClick(int position, Comment comment);
        void onContentClick(int position, Comment comment);
        void onLikeClick(int position, Comment comment);
        void onItemLongClick(int position, Comment comment);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public CommentAdapter(Context context) {
        this.context = context;
        // Both cover sides are set to the pixel size of 200 dp for this context's screen density.
        coverWidth = DensityUtil.dpToPx(context, 200);
        coverHeight = DensityUtil.dpToPx(context, 200);
    }

    @Override
    public int getNormalItemViewType(int position) {
        return VIEW_TYPE_EXTRA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_EXTRA) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_articlecomment, parent, false);
            return new CommentViewHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holder for one comment row; it registers itself as the click listener on the avatar,
     * nickname, content, like box, reply button and root, and as the long-click listener on the
     * root only.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private NetworkCircleImageView avatar;
        private TextView nickname;
        private TextView contentText;
        private TextView timeText;
        private CheckBox likeCheck;
        private TextView replyButton;
        private BadgeView likeBadge;
        private View root;

        public CommentViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.listitem_comments_root);
            avatar = (NetworkCircleImageView) v.findViewById(R.id.listitem_comments_avatar);
            nickname = (TextView) v.findViewById(R.id.listitem_comments_nickname);
            contentText = (TextView) v.findViewById(R.id.listitem_comments_content);
            timeText = (TextView) v.findViewById(R.id.listitem_comments_time);
            likeCheck = (CheckBox) v.findViewById(R.id.listitem_comments_like);
            replyButton = (TextView) v.findViewById(R.id.listitem_comments_reply);

            // The like-count badge is built once per holder, anchored to the like layout and given
            // the inactive background; onBindViewHolder later sets its text, background and
            // visibility for each comment.
            likeBadge = new BadgeView(context, v.findViewById(R.id.listitem_comments_like_layout));
            likeBadge.setBadgePosition(2);
            likeBadge.setTextSize(10);
            likeBadge.setHeight(DensityUtil.dpToPx(context, 14));
            likeBadge.setGravity(Gravity.CENTER_HORIZONTAL);
            likeBadge.setBackgroundResource(R.drawable.bg_bdage);

            root.setOnLongClickListener(this);
            root.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            contentText.setOnClickListener(this);
            likeCheck.setOnClickListener(this);
            replyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null)
                return;

            // NO_POSITION is reported while the holder is being removed or the data changed
            // without a new layout, so the tap is dropped instead of looking up a stale index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            Comment comment = getObject(position);
            // Avatar and nickname both report the author, while reply and content both report a
            // content tap; a tap on the root row matches no case and falls to default without any
            // callback.
            switch (v.getId()) {
                case R.id.listitem_comments_avatar:
                case R.id.listitem_comments_nickname:
                    listener.onUserClick(position, comment);
                    break;
                case R.id.listitem_comments_like:
                    listener.onLikeClick(position, comment);
                    break;
                case R.id.listitem_comments_reply:
                case R.id.listitem_comments_content:
                    listener.onContentClick(position, comment);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener == null) {
                return false;
            } else {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return false;
                Comment comment = getObject(position);
                listener.onItemLongClick(position, comment);
                // Returning true consumes the long press, so the row does not also receive a
                // click.
                return true;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only VIEW_TYPE_EXTRA rows are filled here; any other type goes to BaseAdapter's binding
        // at the end.
        if (getItemViewType(position) == VIEW_TYPE_EXTRA) {
            Comment comment = getObject(position);
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

            commentViewHolder.avatar.setDetachedFromWindowFlag(false);
            // The avatar loads the URL read from getUserName(), and the nickname view shows
            // getUserId().
            commentViewHolder.avatar.setImageUrl(comment.getUserName(), BaseApplication.getInstance());
            commentViewHolder.nickname.setText(comment.getUserId());
            commentViewHolder.timeText.setText(TimeFormatUtil.formatCommentTime(comment.getTime()));
            // With a positive reply count the button shows comments_reply_with_cnt formatted with
            // that count, so 3 replies put 3 into the format slot; with zero it shows the plain
            // comments_reply label.
            if (comment.getCommentCount() > 0) {
                String text = String.format(BaseApplication.getContext().getResources().getString(R.string.comments_reply_with_cnt), comment.getCommentCount());
                commentViewHolder.replyButton.setText(text);
            } else {
                commentViewHolder.replyButton.setText(BaseApplication.getContext().getResources().getString(R.string.comments_reply));
            }
            commentViewHolder.contentText.setMaxLines(MAX_CONTENT_LINES);
            commentViewHolder.contentText.setText(comment.getText());
            commentViewHolder.likeCheck.setChecked(comment.isSelected());

            // The badge appears only for a positive like count. Both background branches are set
            // explicitly because holders are recycled, so a row that last showed a liked comment
            // would otherwise keep the activated background. isSelected() drives both the checkbox
            // and the badge colour.
            if (comment.getLikeCount() > 0) {
                commentViewHolder.likeBadge.setText(NumberFormatter.formatBadgeCount(comment.getLikeCount()));
                if (comment.isSelected()) {
                    commentViewHolder.likeBadge.setBackgroundResource(R.drawable.bg_bdage_activited);
                } else {
                    commentViewHolder.likeBadge.setBackgroundResource(R.drawable.bg_bdage);
                }
                commentViewHolder.likeBadge.show();
            } else {
                commentViewHolder.likeBadge.hide();
            }
            // Returning here keeps BaseAdapter from binding the comment row a second time.
            return;
        }

        super.onBindViewHolder(holder, position);
    }
}
