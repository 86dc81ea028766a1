/*
 * Binds Article items into staggered-grid cards whose image height follows each picture's aspect
 * ratio. getView inflates or reuses a card and keeps its child views in a ViewHolder stored as the
 * view tag. It then sets the pending placeholder and the first image URL. One column width is
 * computed once from the screen and shared by all rows, and each image's height is scaled from it.
 * The caption line shows either the distance text or the comment count, depending on the article's
 * flag.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.ImageModel;
import com.solvidor.xiangmo.util.NumberFormatter;
import com.solvidor.xiangmo.widget.image.RemoteImageView;

public class ArticleAdapter extends ArrayAdapter<Article> {
	private final LayoutInflater inflater;
	private Context context;
	/**
	 * Width in pixels of one image column. A value of 0 means it has not been computed yet, and
	 * the first bound row fills it in.
	 */
	private int imageWidth = 0;

	public ArticleAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.staggereditem_article,
					parent, false);
			holder = new ViewHolder();
			holder.rootView = convertView.findViewById(R.id.root_view);
			holder.image = (RemoteImageView) convertView
					.findViewById(R.id.image);
			// The layout's own image params are saved so that a row without usable image
			// dimensions can be put back to them after a recycled view was given a sized box.
			holder.defaultImageParams = holder.image.getLayoutParams();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Article item = getItem(position);
		final ImageModel image = item.getFirstImage();
		holder.image.setDefaultImage(context.getResources().getDrawable(
				R.drawable.bg_image_pending));
		holder.image.setImageUrl(item.getFirstImageUrl());
		if (imageWidth == 0) {
			WindowManager wManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Two columns share the screen width minus four left paddings. For a 1080-pixel
			// display and 12-pixel padding, (1080 - 48) / 2 = 516. The value is then reused for
			// the adapter's lifetime.
			imageWidth = (wManager.getDefaultDisplay().getWidth() - holder.rootView
					.getPaddingLeft() * 4) / 2;
		}
		// Both dimensions must be positive, which also keeps the division below from dividing by
		// zero.
		if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
			// Height keeps the picture's ratio. An 800x600 image in a 516-pixel column gets 516 *
			// 600 / 800 = 387, and integer division truncates any remainder.
			int imageHeight = imageWidth * image.getHeight() / image.getWidth();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth,
					imageHeight);
			holder.image.setLayoutParams(params);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			holder.image.setLayoutParams(holder.defaultImageParams);
		}
		holder.title.setText(item.getTitle());
		holder.city.setText(item.getCity());
		// Articles flagged showdistance show their distance text. Other articles show the
		// formatted comment count followed by a fixed suffix.
		if (item.isShowDistance()) {
			holder.comment.setText(item.getDistanceText());
		} else {
			holder.comment.setText(String.format("%s评论",
					NumberFormatter.formatCount(item.getCommentCount())));
		}
		return convertView;
	}

	public class ViewHolder {
		public View rootView;
		public RemoteImageView image;
		public ViewGroup.LayoutParams defaultImageParams;
		public TextView title;
		public TextView city;
		public TextView comment;
	}
}
