/*
 * Lists comments for a building, using ArrayAdapter's own internal item list as storage. Callers
 * append items through add(List), which adds each entry in list order. getView inflates one row
 * layout per new view and stores its three text fields in a ViewHolder kept as the view's tag. It
 * then fills those fields from the item at that position, so recycled rows skip the lookups.
 */
package com.braretix.mobile.saleoffice.newhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braretix.mobile.saleoffice.R;
import com.braretix.mobile.saleoffice.newhouse.bean.BuildingCommentBean;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<BuildingCommentBean.BBSComment> {

	private Context context;

	public CommentAdapter(Context context) {
		// Resource id 0 is passed on because getView is overridden and inflates its own layout.
		this(context, 0);
	}

	public CommentAdapter(Context context, int textViewResourceId) {
		super(context,textViewResourceId);
		init(context);
	}
	private void init(Context context) {
		this.context=context;
	}

	/**
	 * An empty list adds nothing. Each entry goes through ArrayAdapter.add, which by default
	 * notifies observers after every single addition.
	 */
	public void add(List<BuildingCommentBean.BBSComment> list){
		if(!list.isEmpty()){
			synchronized (list) {
				for (BuildingCommentBean.BBSComment entry : list) {
					add(entry);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup){
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newhouse_activity_building_comment_info_item, null);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.comment_title=(TextView)convertView.findViewById(R.id.comment_title);
			holder.comment_content = (TextView) convertView
					.findViewById(R.id.comment_content);
			// Not clickable and not focusable, the row leaves click and focus handling to the list
			// that holds it.
			convertView.setClickable(false);
			convertView.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initText(holder, getItem(position));
		return convertView;
	}

	private void initText(ViewHolder holder, BuildingCommentBean.BBSComment entry) {
		// A null item leaves the row showing whatever text the recycled view held before.
		if (entry != null) {
			// Time and author share one field: the datetime, then four spaces, then the username.
			holder.comment_time.setText(new StringBuilder().append(
					entry.datetime).append("    ").append(entry.username));
			holder.comment_content.setText(entry.content);
			holder.comment_title.setText(entry.title);
		}
	}

	class ViewHolder {
		private TextView comment_time;
		private TextView comment_title;
		private TextView comment_content;
	}
}
