package com.igaworks.adpopcorn.cores.c;

import com.igaworks.adpopcorn.cores.e_2;
import com.igaworks.interfaces.IgawRewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward-info reply: the user's pending reward items and the reward settings.
 */
public class d {
	private final JSONObject a;

	private final e_2 b;

	public d(String json, e_2 core) throws JSONException {
		this.a = new JSONObject(json);
		this.b = core;
	}

	/**
	 * The items; giving one confirms it through the core.
	 */
	public List<IgawRewardItem> a() throws JSONException {
		List<IgawRewardItem> l = new ArrayList<IgawRewardItem>();
		JSONArray items = a.optJSONArray("items");
		for (int n = 0; items != null && n < items.length(); n++) {
			final JSONObject o = items.getJSONObject(n);
			l.add(new IgawRewardItem() {
				public String getKey() {
					return o.optString("key");
				}

				public String getTitle() {
					return o.optString("title");
				}

				public int getQuantity() {
					return o.optInt("quantity");
				}

				public void didGiveRewardItem() {
					b.b(getKey());
				}
			});
		}
		return l;
	}

	public boolean b() {
		return a.optBoolean("result");
	}

	/** The completion server url. */
	public String c() {
		return a.optString("url");
	}

	public int d() {
		return a.optInt("code");
	}

	/** The request parameter. */
	public String e() {
		return a.optString("param");
	}

	public String f() {
		return a.optString("message");
	}

	/** The reward name. */
	public String g() {
		return a.optString("name");
	}
}
