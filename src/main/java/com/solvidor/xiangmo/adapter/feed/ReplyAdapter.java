/*
 * Shows a comment thread: normal position 0 is the head comment, drawn from
 * listitem_comment_reply_head in a ReplyHeadViewHolder, and every later normal position is a reply
 * in a ReplyViewHolder built from listitem_comment_reply. getNormalItemViewType picks the type,
 * onCreateViewHolder inflates by it, and onBindViewHolder dispatches to bindHead or bindReply,
 * leaving other types to BaseAdapter. Both holders report gestures to the ReplyListener from
 * setListener with the adapter position and the Comment there. currentUserId, set through
 * setCurrentUserId, decides whether a reply's text gets a prefix naming its target.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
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

public class ReplyAdapter extends BaseAdapter<Comment> {
    /**
     * Context kept from the constructor; reply holders build their badges with it, and bindReply
     * uses it for the text appearance span.
     */
    private Context context2;
    private ReplyListener listener;
    /**
     * Compared with each reply's getReplyNickname() in bindReply; while it is still null the
     * equals check never matches, so every reply with a non-empty reply user id gets the prefix.
     */
    private String currentUserId;

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Head and reply types are 3 and 5. onCreateViewHolder and onBindViewHolder check these first,
     * so if a BaseAdapter type had the same number it would be built and bound here instead of by
     * super.
     */
    private static int VIEW_TYPE_HEAD = 3;
    private static int VIEW_TYPE_REPLY = VIEW_TYPE_HEAD + 2;

    public interface ReplyListener {
        void onUserClick(int position, Comment comment);

        void onContentClick(int position, Comment comment);

        void onLikeClick(int position, Comment comment);

        void onItemLongClick(int position, Comment comment);
    }

    public ReplyAdapter(Context context) {
        context2 = context;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // Normal position 0 is always the head; for example positions 0, 1 and 2 return 3, 5 and
        // 5.
        return position == 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_REPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEAD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_reply_head, parent, false);
            return new ReplyHeadViewHolder(v);
        } else if (viewType == VIEW_TYPE_REPLY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_reply, parent, false);
            return new ReplyViewHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holder for the head comment: it has no like box or badge, and only root, avatar, nickname
     * and content get the click listener, with the root also getting the long-click listener.
     */
    public class ReplyHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private NetworkCircleImageView avatar;
        private TextView nickname;
        private TextView contentText;
        private TextView timeText;
        private TextView replyLabel;
        private View root;

        public ReplyHeadViewHolder(View v) {

            super(v);

            root = v.findViewById(R.id.listitem_comments_root);
            avatar = (NetworkCircleImageView) v.findViewById(R.id.listitem_comments_avatar);
            nickname = (TextView) v.findViewById(R.id.listitem_comments_nickname);
            contentText = (TextView) v.findViewById(R.id.listitem_comments_content);
            timeText = (TextView) v.findViewById(R.id.listitem_comments_time);
            replyLabel = (TextView) v.findViewById(R.id.reply_label);

            root.setOnLongClickListener(this);
            root.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            contentText.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            Comment comment = getObject(position);

            // Avatar and nickname report the author and content reports a content tap; the root
            // row matches no case, so a plain tap on it produces no callback.
            switch (v.getId()) {
                case R.id.listitem_comments_avatar:
                case R.id.listitem_comments_nickname:
                    listener.onUserClick(position, comment);
                    break;
                case R.id.listitem_comments_like:
                    listener.onLikeClick(position, comment);
                    break;
                case R.id.listitem_comments_content:
                    listener.onContentClick(position, comment);
                    break;
            }

        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false while no listener is set, leaving the long press unconsumed; otherwise
            // the callback runs and true keeps a click from following.
            if (listener == null) {
                return false;
            } else {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return false;
                Comment comment = getObject(position);
                listener.onItemLongClick(position, comment);
                return true;
            }
        }

    }

    /**
     * Holder for a reply row; like the head it routes taps by view id, and it adds the like
     * checkbox and a like badge anchored to the like layout.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private NetworkCircleImageView avatar;
        private TextView nickname;
        private TextView contentText;
        private TextView timeText;
        private CheckBox likeCheck;
        private BadgeView likeBadge;
        private View root;

        public ReplyViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.listitem_comments_root);
            avatar = (NetworkCircleImageView) v.findViewById(R.id.listitem_comments_avatar);
            nickname = (TextView) v.findViewById(R.id.listitem_comments_nickname);
            contentText = (TextView) v.findViewById(R.id.listitem_comments_content);
            timeText = (TextView) v.findViewById(R.id.listitem_comments_time);
            likeCheck = (CheckBox) v.findViewById(R.id.listitem_comments_like);

            // Badge set up once per holder with the inactive background; bindReply changes its
            // text, background and visibility for each reply.
            likeBadge = new BadgeView(context2, v.findViewById(R.id.listitem_comments_like_layout));
            likeBadge.setBadgePosition(2);
            likeBadge.setTextSize(10);
            likeBadge.setHeight(DensityUtil.dpToPx(context2, 14));
            likeBadge.setGravity(Gravity.CENTER_HORIZONTAL);
            likeBadge.setBackgroundResource(R.drawable.bg_bdage);

            root.setOnLongClickListener(this);
            root.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            contentText.setOnClickListener(this);
            likeCheck.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            Comment comment = getObject(position);

            // This row has no reply button, so content taps alone reach onContentClick; root taps
            // match no case and do nothing.
            switch (v.getId()) {
                case R.id.listitem_comments_avatar:
                case R.id.listitem_comments_nickname:
                    listener.onUserClick(position, comment);
                    break;
                case R.id.listitem_comments_like:
                    listener.onLikeClick(position, comment);
                    break;
                case R.id.listitem_comments_content:
                    listener.onContentClick(position, comment);
                    break;
            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return false;
                Comment comment = getObject(position);
                listener.onItemLongClick(position, comment);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches return, so BaseAdapter's binding runs only for types this adapter does not
        // create.
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            bindHead(holder, position);
            return;
        } else if (getItemViewType(position) == VIEW_TYPE_REPLY) {
            bindReply(holder, position);
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    /**
     * Fills the head row with the avatar (URL from getUserName()), getUserId() as the nickname,
     * the formatted time and the full text, with no line cap set.
     */
    private void bindHead(RecyclerView.ViewHolder holder, int position) {
        Comment comment = getObject(position);
        ReplyHeadViewHolder rvh = (ReplyHeadViewHolder) holder;

        rvh.avatar.setDetachedFromWindowFlag(false);
        rvh.avatar.setImageUrl(comment.getUserName(), BaseApplication.getInstance());
        rvh.nickname.setText(comment.getUserId());
        rvh.timeText.setText(TimeFormatUtil.formatCommentTime(comment.getTime()));
        rvh.contentText.setText(comment.getText());

        // The reply label is shown only when getItemCount() is above 2: with 3 items it is
        // visible, with 2 it is gone.
        if (getItemCount() > 2) {
            rvh.replyLabel.setVisibility(View.VISIBLE);
        } else {
            rvh.replyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a reply row like the head, then adds the reply-target prefix, the like checkbox state
     * and the like badge.
     */
    private void bindReply(RecyclerView.ViewHolder holder, int position) {
        Comment comment = getObject(position);
        ReplyViewHolder rvh = (ReplyViewHolder) holder;

        rvh.avatar.setDetachedFromWindowFlag(false);
        rvh.avatar.setImageUrl(comment.getUserName(), BaseApplication.getInstance());
        rvh.nickname.setText(comment.getUserId());
        rvh.timeText.setText(TimeFormatUtil.formatCommentTime(comment.getTime()));
        // prefix the content with the reply target, styling the leading label
        if (!comment.getReplyUserId().isEmpty() && !comment.getReplyNickname().equals(currentUserId)) {
            // For reply user id u7 and text ok this builds "回复 u7: ok"; the span covers indexes 0
            // to 2, the two-character label only, so the id and the text keep the normal style.
            SpannableString span = new SpannableString("回复 " + comment.getReplyUserId() + ": " + comment.getText());
            span.setSpan(new TextAppearanceSpan(context2, R.style.comment_list_reply), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rvh.contentText.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            rvh.contentText.setText(comment.getText());
        }
        rvh.likeCheck.setChecked(comment.isSelected());

        // The badge shows only for a positive like count; both background branches are set because
        // holders are recycled, and isSelected() also drives the checkbox above.
        if (comment.getLikeCount() > 0) {
            rvh.likeBadge.setText(NumberFormatter.formatBadgeCount(comment.getLikeCount()));
            if (comment.isSelected()) {
                rvh.likeBadge.setBackgroundResource(R.drawable.bg_bdage_activited);
            } else {
                rvh.likeBadge.setBackgroundResource(R.drawable.bg_bdage);
            }
            rvh.likeBadge.show();
        } else {
            rvh.likeBadge.hide();
        }
    }
}
