/*
 * Lets the user choose one of nine built-in face images and submit the choice as their avatar.
 * onCreate shows the face index saved in Preferences and sets selectedFace to it, so confirming
 * without picking submits the current face. saveSelectedFace sends selectedFace with the stored
 * credentials through ModifyDataProvider. The result arrives in handleMessage, which on success
 * saves the index under "faceid" and finishes.
 */
package com.beldetix.aisoyo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.provider.ModifyDataProvider;
import com.beldetix.aisoyo.util.Preferences;

public class HeadActivity extends BaseActivity {

	private TitleWidget titleWidget;

	private GridView gridView;

	ImageView avatarView;

	private Button confirmButton;

	/**
	 * Slots 0 to 8 hold drawable ids; the "faceid" preference stores an index into this array, not
	 * a resource id.
	 */
	int[] faceIds = new int[9];

	private FaceAdapter adapter;
	
	/**
	 * Index into faceIds that confirm will submit; it starts as the saved face.
	 */
	int selectedFace=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.head_layout);
		confirmButton = (Button) findViewById(R.id.confirm);
		avatarView = (ImageView) findViewById(R.id.img_avatar);// 当前头像
		gridView = (GridView) findViewById(R.id.gv_select_avatar);// 九宫格

		titleWidget = (TitleWidget) findViewById(R.id.titleView);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitleText("修改头像");
		titleWidget.setLeftButtonImage(R.drawable.guanbi);
		titleWidget.setHelpIcon(0);
		titleWidget.setRightButtonVisibility(View.GONE);
		titleWidget.setOnLeftBtnClickListener(new HeadBackListener(this));

		faceIds[0] = R.drawable.face_0;
		faceIds[1] = R.drawable.face_1;
		faceIds[2] = R.drawable.face_2;
		faceIds[3] = R.drawable.face_3;
		faceIds[4] = R.drawable.face_4;
		faceIds[5] = R.drawable.face_5;
		faceIds[6] = R.drawable.face_6;
		faceIds[7] = R.drawable.face_7;
		faceIds[8] = R.drawable.face_8;

		// The stored index defaults to 0, the first face, when none has been saved.
		int faceId = Preferences.getInstance(getApplicationContext()).getValue(
				"faceid", 0);
		Logger.debug("HeadActivity", "faceid===>" + faceId);
		avatarView.setImageResource(this.faceIds[faceId]);
		selectedFace = faceId;// 不点选头像时提交的是当前头像
		adapter = new FaceAdapter(this, faceIds);
		gridView.setAdapter(adapter);
		// A transparent selector hides the grid's default highlight on the touched cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new HeadItemClickListener(this));

		confirmButton.setOnClickListener(new HeadClickListener(this));
	}

	// 提交所选头像
	static void saveSelectedFace(HeadActivity activity) {
		activity.avatarView.buildDrawingCache();
		activity.avatarView.getDrawingCache();
		// Credentials are read when confirm is tapped. The three leading arguments are empty
		// strings and the face index goes as an int, with the activity receiving the result.
		String userId = Preferences.getInstance(activity.getApplicationContext()).getValue("userid", "");
		String sessionId = Preferences.getInstance(activity.getApplicationContext()).getValue("sessionid", "");
		ModifyDataProvider.getInstance().updateInfo("", "", "", userId, sessionId,
				activity.selectedFace, activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1912602668: // 修改成功
			showToast(msg.obj.toString());
			// The index is saved only after the server confirms, so a failed change leaves the
			// stored face unchanged.
			Preferences.getInstance(getApplicationContext()).setValue("faceid", this.selectedFace);
			Logger.debug("HeadActivity", "faceID=======>" + this.selectedFace);
			finish();
			break;
		case 1912602669: // 修改失败
			// On failure the screen stays open so the user can try again.
			showToast(msg.obj.toString());
			break;
		}
		// The base handler is called for every message, including ids not matched above.
		super.handleMessage(msg);
	}

	private Toast toast;

	/**
	 * One Toast is reused and its text replaced, so quick messages update a single toast instead
	 * of queuing several.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HeadActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeadActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Grid adapter with one cell per drawable id. A null array gives zero cells, getItem returns
	 * the resource id as an Integer, and each item id equals its position.
	 */
	public static final class FaceAdapter extends BaseAdapter {

		private int[] faces;

		private LayoutInflater inflater;

		public FaceAdapter(Context context, int[] faces) {
			this.faces = faces;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final int getCount() {
			return faces != null ? faces.length : 0;
		}

		@Override
		public final Object getItem(int position) {
			return faces != null ? faces[position] : null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			FaceViewHolder holder;
			// Only a new row is inflated and tagged with a holder; a recycled row reuses its
			// holder and only swaps the image.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.head_item, null);
				holder = new FaceViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img_avatar);
				convertView.setTag(holder);
			} else {
				holder = (FaceViewHolder) convertView.getTag();
			}
			holder.imageView.setImageResource(faces[position]);
			return convertView;
		}

		/**
		 * Caches the row's ImageView so findViewById runs once per inflated row.
		 */
		static final class FaceViewHolder {
			private ImageView imageView;
		}
	}

}
