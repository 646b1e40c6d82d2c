/*
 * Robolectric tests of e_2 against a RewardServer that serves reward items added per app key and
 * user. Each test builds e_2 with an a_2 on the application context and calls d with a user id.
 * run waits up to five seconds for requestThread, then idles the main looper. The listener appends
 * every callback to got.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.igaworks.adpopcorn.activity.listeners.m;
import com.igaworks.adpopcorn.cores.e.b.b;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RewardServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class e_2Test {
	RewardServer s;
	Context c;
	final StringBuilder got = new StringBuilder();
	IgawRewardItem[] items;

	@Before
	public void up() {
		c = RuntimeEnvironment.getApplication();
		s = new RewardServer();
		// Points b at the test server and fixes the ad id. The static client reward listener is
		// cleared so one test's listener does not carry into the next.
		b.basePath = s.url();
		DeviceIDManger.id = "ad-1";
		CommonFrameworkImpl.setClientRewardListener(null);
		s.add("YOUR_APP_KEY", "u1", "k1", "金幣", 10);
		s.add("YOUR_APP_KEY", "u1", "k2", "寶石", 2);
	}

	@After
	public void down() {
		s.stop();
	}

	IgawRewardItemEventListener listener(final String who) {
		return new IgawRewardItemEventListener() {
			public void onGetRewardInfo(boolean r, String msg, IgawRewardItem[] it) {
				items = it;
				got.append(who + " " + r + " " + msg);
				for (IgawRewardItem i : it) got.append(" " + i.getKey() + ":" + i.getTitle() + ":" + i.getQuantity());
				got.append(";");
			}

			public void onDidGiveRewardItemResult(boolean r, String key, int n, String name) {
				got.append(who + " " + r + " " + key + " " + n + " " + name + ";");
			}
		};
	}

	e_2 core(String usn) {
		e_2 e = new e_2(c, new a_2(c));
		e.d(usn);
		return e;
	}

	void run(e_2 e) throws InterruptedException {
		e.requestThread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pendingRewardsAreConfirmedOnceThenDenied() throws Exception {
		e_2 e = core("u1");
		e.a(listener("L"));
		e.b();
		run(e);
		// The first confirmation of k1 reports true with quantity 10; the second reports false
		// with 0.
		items[0].didGiveRewardItem();
		run(e);
		items[0].didGiveRewardItem();
		run(e);
		assertEquals("L true ok k1:金幣:10 k2:寶石:2;L true k1 10 k1;L false k1 0 k1;", got.toString());
	}

	@Test
	public void unityRewardReportsTheObjectsName() throws Exception {
		e_2 e = core("u1");
		e.a(listener("L"));
		e.b();
		run(e);
		got.setLength(0);
		// The expected result carries the passed name RewardObject where the other test shows the
		// key.
		e.a("k2", "RewardObject");
		run(e);
		assertEquals("L true k2 2 RewardObject;", got.toString());
	}

	@Test
	public void offerWallSavesUsnAndMarketToRestoreAndReportsItsClose() {
		e_2 e = core("u3");
		e.e("google");
		e.a("", "", "", false);
		e_2 r = new e_2(c, new a_2(c));
		r.a(c);
		r.b(c);
		r.a(new IAdPOPcornEventListener() {
			public void OnClosedOfferWallPage() {
				got.append("closed");
			}
		});
		// The second e_2 reads back u3 and google from the first, and the static d call reaches
		// its close listener.
		e_2.d();
		assertEquals("u3 google closed", r.e().d() + " " + r.e().market + " " + got);
	}

	@Test
	public void appKeySetByParameterIsUsed() throws Exception {
		s.add("K2", "u1", "k9", "金幣", 1);
		e_2 e = core("u1");
		e.a(listener("L"));
		// Setting igaworks_app_key to K2 makes only the k9 item come back.
		e.b("igaworks_app_key", "K2");
		e.b();
		run(e);
		assertEquals("L true ok k9:金幣:1;", got.toString());
	}

	@Test
	public void tabClickSelectsItsView() {
		View a = new View(c), b = new View(c);
		// The expected strings show a click selecting the clicked view and clearing the other.
		new m(a, b);
		b.performClick();
		String one = a.isSelected() + " " + b.isSelected();
		a.performClick();
		assertEquals("false true true false", one + " " + a.isSelected() + " " + b.isSelected());
	}

	@Test
	public void requestsNeedListenerAndAdIdAndOnlyItemsCallBack() throws Exception {
		e_2 e = core("u1");
		// Neither the call without a listener nor the one without an ad id may start
		// requestThread, so it prints as null.
		e.b();
		DeviceIDManger.id = null;
		e.a(listener("L"));
		e.b();
		String none = "" + e.requestThread;
		DeviceIDManger.id = "ad-1";
		// A user with no items produces no E line in got.
		e_2 empty = core("nobody");
		empty.a(listener("E"));
		empty.b();
		run(empty);
		// e keeps its own listener L, while f has none and reports through the client listener F.
		CommonFrameworkImpl.setClientRewardListener(listener("F"));
		e.b();
		run(e);
		e_2 f = core("u1");
		f.b();
		run(f);
		assertEquals("null L true ok k1:金幣:10 k2:寶石:2;F true ok k1:金幣:10 k2:寶石:2;", none + " " + got);
	}
}
