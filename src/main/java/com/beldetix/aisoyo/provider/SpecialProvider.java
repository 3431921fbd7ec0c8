package com.beldetix.aisoyo.provider;

import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.http.JsonResponseHandler;
import com.beldetix.aisoyo.model.TextRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:专题列表
 * 
 */
public final class SpecialProvider {

	/**
	 * One shared instance serves every caller. Each call overwrites listener and type, but each
	 * request's handler keeps its own copy of both.
	 */
	private static SpecialProvider instance = null;
	private JsonResponseHandler callback = new SpecialResponseHandler(this);
	ActionHandlerListener listener = null;
	int type = 0;

	private SpecialProvider() {
	}

	/**
	 * 返回SpecialProvider类的实例
	 * 
	 * @return instance SpecialProvider类的实例
	 */
	public static synchronized SpecialProvider getInstance() {
		if (instance == null)
			instance = new SpecialProvider();
		return instance;
	}

	/**
	 * 加载专题列表信息
	 * @param type 表示专题列表类型
	 * @param index 表示页码
	 * @param pagesize 一页的条数
	 * @param listener APP内部监听器
	 */
	public final void loadSpecialList(int type, int index, int pagesize, ActionHandlerListener listener) {
		this.type = type;
		this.listener = listener;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("type", type);
			jsonObj.put("index", index);
			jsonObj.put("pagesize", pagesize);
			jsonObj.put("isou", "spec");
			jsonObj.put("action", "list");
		} catch (JSONException e) {
			// The request is still sent, carrying whatever fields were added before the failure.
			Logger.error("SpecialProvider", ""+e.getMessage());
		}
		Logger.debug("SpecialProvider", "jsonObj"+jsonObj.toString());
		// The handler copies listener and type in its constructor, so it must be created after
		// they are set. The one built at field init saw null and 0.
		callback = new SpecialResponseHandler(this);
		CacheCleaner.request(jsonObj, callback);
	}
	
	/**
	 * 解析专题列表方法
	 * 
	 * @param response
	 *            JSON对象
	 * @return 解析专题列表信息及
	 */
	static Object parseSpecialList(JSONObject response) {
		List<TextRecord> records = null;
		try {
			// Returns null unless code is "200" and data is present. An empty data array gives an
			// empty list. If an element fails to parse, the records read so far are returned.
			if (response.has("code") && "200".equals(response.getString("code"))) {
				if (response.has("data")) {
					records = new ArrayList<TextRecord>();
					JSONArray datas = response.getJSONArray("data");
					if (datas.length() > 0) {
						for (int i = 0; i < datas.length(); i++) {
							TextRecord record = new TextRecord();
							JSONObject data = datas.getJSONObject(i);
							if (data.has("id")) {
								record.setId(data.getString("id"));
							}
							if (data.has("name")) {
								record.setName(data.getString("name"));
							}
							data.has("typesort");
							if (data.has("icon")) {
								record.setIcon(data.getString("icon"));
							}
							if (data.has("time")) {
								record.setTime(data.getString("time"));
							}
							if (data.has("detail")) {
								record.setDetail(data.getString("detail"));
							}
							records.add(record);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return records;
	}
}
