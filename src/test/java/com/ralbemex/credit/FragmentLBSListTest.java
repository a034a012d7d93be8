package com.ralbemex.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbemex.server.Rec;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentLBSListTest {
	private TabKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new TabKit();
	}

	@After
	public void tearDown() {
		kit.server.stop();
	}

	@Test
	public void bankFilterNarrowsTheNearbyList() throws Exception {
		kit.startTab();
		List<Rec> all = kit.rows();
		assertEquals(kit.list.adapter.getCount(), all.size());
		assertEquals("101", all.get(0).a("icityid"));
		new FragmentMainBankFilterListener(kit.main).onFilterSelected("招商银行", "", "招行");
		shadowOf(Looper.getMainLooper()).idle();
		TabKit.waitFor(() -> !kit.list.loading);
		List<Rec> cmb = kit.rows();
		assertTrue(cmb.size() > 0 && cmb.size() < all.size());
		for (Rec s : cmb) {
			boolean has = false;
			for (Rec o : s.kids("offer")) has |= o.a("bankid").equals("21");
			assertTrue(s.a("cstorename"), has);
		}
	}
}
