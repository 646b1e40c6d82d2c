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
	private final JSONObject json;

	private final e_2 core;

	public d(String json, e_2 core) throws JSONException {
		this.json = new JSONObject(json);
		this.core = core;
	}

	/**
	 * The items; giving one confirms it through the core.
	 */
	public List<IgawRewardItem> a() throws JSONException {
		List<IgawRewardItem> l = new ArrayList<IgawRewardItem>();
		JSONArray items = json.optJSONArray("items");
		// A missing "items" array gives an empty list. An entry that is not an object throws
		// JSONException.
		for (int n = 0; items != null && n < items.length(); n++) {
			final JSONObject o = items.getJSONObject(n);
			// The getters read the JSON on each call; a missing field gives "" or 0.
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

				// Only the item's key is passed to the core.
				public void didGiveRewardItem() {
					core.b(getKey());
				}
			});
		}
		return l;
	}

	/**
	 * Missing fields read as false, "" or 0.
	 */
	public boolean b() {
		return json.optBoolean("result");
	}

	/** The completion server url. */
	public String c() {
		return json.optString("url");
	}

	public int d() {
		return json.optInt("code");
	}

	/** The request parameter. */
	public String e() {
		return json.optString("param");
	}

	public String f() {
		return json.optString("message");
	}

	/** The reward name. */
	public String g() {
		return json.optString("name");
	}
}
