/*
 * Backs the my-gifts list and runs at most one server delete at a time. delete records the row in
 * deleting and asks MyGiftProvider to remove the card, with the reply sent to MyGiftActivity. The
 * activity must then call refresh on success or resetState on failure; until then deleting stays
 * set and every further delete is ignored. refresh removes the row locally and from MyGiftHelper,
 * and swaps the list for the hint view once it is empty.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.XListView;
import com.beldetix.aisoyo.database.MyGiftHelper;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.model.LinkRecord;
import com.beldetix.aisoyo.provider.MyGiftProvider;
import com.beldetix.aisoyo.ui.MyGiftActivity;
import com.beldetix.aisoyo.util.TimeFormatter;

import java.util.List;

/**
 * 我的礼包的行：礼包信息与礼包码，可复制；编辑状态下可删除
 */
public final class GiftListAdapter extends BaseAdapter {
	private MyGiftActivity activity;
	private List<LinkRecord> gifts;
	private XListView listView;
	private TextView hintView;
	private String userId;
	private String sessionId;
	private boolean editMode = false;
	/** 正在删除的行 */
	private int deleting = -1;

	/** activity 接收删除的结果 */
	public GiftListAdapter(MyGiftActivity activity, List<LinkRecord> gifts, XListView listView, TextView hintView,
			String userId, String sessionId) {
		this.activity = activity;
		this.gifts = gifts;
		this.listView = listView;
		this.hintView = hintView;
		this.userId = userId;
		this.sessionId = sessionId;
	}

	/** 编辑状态下每行显示删除按钮 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/** 向服务器删除第 position 行的礼包；上一行的删除还没有结果时不删 */
	void delete(int position) {
		if (deleting != -1) {
			return;
		}
		deleting = position;
		// The gift id is sent as an int, so it must be a decimal string that Integer.parseInt
		// accepts.
		MyGiftProvider.getInstance().deleteMyCard(Integer.parseInt(gifts.get(position).getId()), userId, sessionId,
				activity);
	}

	/** 删除成功：移除该行及本地保存的礼包，列表空了就显示提示 */
	public void refresh() {
		// The list must not change between delete and refresh, or this index would remove a
		// different row; remove(int) takes the index, not the object.
		LinkRecord gift = gifts.remove(deleting);
		// The local copy is found by gift id together with user id.
		MyGiftHelper.getInstance(activity).deleteMyGift(gift.getId(), userId);
		deleting = -1;
		if (gifts.size() == 0) {
			listView.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/** 删除失败：不再等待结果 */
	public void resetState() {
		deleting = -1;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mygift_item, parent, false);
		}
		// endTime is a string of seconds scaled by 1000 to milliseconds for TimeFormatter, e.g. 60
		// becomes 60000.
		LinkRecord gift = gifts.get(position);
		((TextView) convertView.findViewById(R.id.mygift_name)).setText(gift.getName());
		((TextView) convertView.findViewById(R.id.mygift_type)).setText(gift.getTypeName());
		((TextView) convertView.findViewById(R.id.mygift_state)).setText(gift.getCardStatus());
		((TextView) convertView.findViewById(R.id.mygift_time)).setText(
				"有效期：" + TimeFormatter.formatTime(Long.valueOf(gift.getEndTime()) * 1000));
		((TextView) convertView.findViewById(R.id.mygift_key)).setText(gift.getNumber());
		ImageLoader.displayImage(activity, ImageLoader.ImageType.IMAGE_ICON, gift.getImgUrl(),
				(ImageView) convertView.findViewById(R.id.mygift_icon));
		convertView.findViewById(R.id.mygift_copy_btn).setOnClickListener(new GiftCopyListener(activity, gift.getNumber()));
		View deleteView = convertView.findViewById(R.id.mygift_del);
		deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// A fresh listener on every bind keeps its captured position in step with the recycled
		// row, and visibility is reset each time for the same reason.
		deleteView.setOnClickListener(new GiftDeleteListener(this, position));
		return convertView;
	}
}
