/*
 * Binds PlaceInfo items into staggered-grid cards with a photo, a title and a score. getView
 * inflates or reuses a card and keeps its child views in a ViewHolder tag. It then sets the
 * pending placeholder, loads the photo URL and fills in the title and score.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.widget.ScoreView;
import com.solvidor.xiangmo.widget.image.RemoteImageView;

public class SceneryAdapter extends ArrayAdapter<PlaceInfo> {
	private final LayoutInflater inflater;
	/**
	 * Kept so the placeholder drawable can be loaded from resources on each bind.
	 */
	private Context context;

	public SceneryAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the layout's root params
			// without adding the view to the parent here.
			convertView = inflater.inflate(R.layout.staggereditem_scenery,
					parent, false);
			holder = new ViewHolder();
			holder.rootView = convertView.findViewById(R.id.root_view);
			holder.image = (RemoteImageView) convertView
					.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.score = (ScoreView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PlaceInfo item = getItem(position);
		// The placeholder is set before the new URL on every bind, including for recycled cards.
		holder.image.setDefaultImage(context.getResources().getDrawable(
				R.drawable.bg_image_pending));
		holder.image.setImageUrl(item.getPhoto());
		// The title and score come from getDistrict and getAltitude as they stand.
		holder.title.setText(item.getDistrict());
		holder.score.setScore(item.getAltitude());
		return convertView;
	}

	private class ViewHolder {
		private View rootView;
		private RemoteImageView image;
		private TextView title;
		private ScoreView score;
	}
}
