/*
 * Expandable adapter over a list of group titles and a map from each title to that group's child
 * list. Group 0 must hold DetailBundle entries and every other group StatsRecord entries;
 * getChildView and OrderDeleteClickListener both cast on this rule, so the order of groupTitles
 * decides the row type. Child views are inflated fresh on every call and convertView is ignored,
 * since the two groups use different layouts. The edit flag only toggles the delete buttons;
 * deletion itself goes through getChildren in OrderDeleteClickListener.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.model.DetailBundle;
import com.beldetix.aisoyo.model.StatsRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订阅：第一组是有更新的游戏（DetailBundle），第二组是无更新的订阅游戏（StatsRecord）；编辑状态下每行显示删除按钮
 */
public class OrderListAdapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Order matters: index 0 must be the group of updated games.
	 */
	private List<String> groupTitles;

	/** 组名到该组游戏列表 */
	private HashMap<String, Object> groupItems;

	private boolean editMode = false;

	public OrderListAdapter(Context context, List<String> groupTitles, HashMap<String, Object> groupItems) {
		this.context = context;
		this.groupTitles = groupTitles;
		this.groupItems = groupItems;
	}

	/** 编辑状态：显示或隐藏每行的删除按钮 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	ArrayList<?> getChildren(int groupPosition) {
		// A title with no map entry gives null, which getChildrenCount treats as zero rows, while
		// getChild would throw.
		return (ArrayList<?>) groupItems.get(groupTitles.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<?> children = getChildren(groupPosition);
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildren(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only and hasStableIds returns false, so rows are rebound after every
		// change.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myorder_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.myorder_group_tv)).setText(groupTitles.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view;
		ImageView deleteView;
		// Group 0 rows wrap the game in a DetailBundle and use a different layout from other
		// groups.
		if (groupPosition == 0) {
			StatsRecord game = ((DetailBundle) getChild(groupPosition, childPosition)).getGame();
			view = LayoutInflater.from(context).inflate(R.layout.myorder_child_item, parent, false);
			ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ICON, game.getImgUrl(),
					(ImageView) view.findViewById(R.id.myorder_icon));
			((TextView) view.findViewById(R.id.myorder_name)).setText(game.getName());
			((TextView) view.findViewById(R.id.myorder_update)).setText("有更新");
			// 行布局与 MyOrders 共用：这里只列出游戏，不展开更新内容
			view.findViewById(R.id.myorder_updateinfo_layout).setVisibility(View.GONE);
			// These parts of the shared row layout stay hidden in this list.
			view.findViewById(R.id.hide_item).setVisibility(View.GONE);
			view.findViewById(R.id.myorder_into_btn).setVisibility(View.GONE);
			deleteView = (ImageView) view.findViewById(R.id.myorder_del);
		} else {
			StatsRecord game = (StatsRecord) getChild(groupPosition, childPosition);
			view = LayoutInflater.from(context).inflate(R.layout.myorder_noupdatechild_item, parent, false);
			ImageLoader.displayImage(context, ImageLoader.ImageType.IMAGE_ICON, game.getImgUrl(),
					(ImageView) view.findViewById(R.id.myorder_noupdateicon));
			((TextView) view.findViewById(R.id.myorder_noupdatename)).setText(game.getName());
			((TextView) view.findViewById(R.id.myorder_noupdate)).setText("无更新");
			view.findViewById(R.id.myorder_noupdateinto_btn).setVisibility(View.GONE);
			deleteView = (ImageView) view.findViewById(R.id.myorder_noupdatedel);
		}
		// Visibility follows editMode on every bind, so the notifyDataSetChanged in setEditMode
		// shows or hides every delete button at once.
		deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new OrderDeleteClickListener(this, groupPosition, childPosition));
		return view;
	}
}
