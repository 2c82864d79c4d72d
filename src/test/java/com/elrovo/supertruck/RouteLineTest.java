/*
 * Robolectric tests of the driver's usual-areas screen against the in-process fake backend. Each
 * test signs in the driver 13800000001 and empties RouteApi.usualAreas, which holds the backend's
 * saved area ids per account. open() then seeds the phone database with CityBean rows and starts
 * RouteLineActivity. Adding an area goes through the city pickers and is checked in the backend
 * map and in a user-detail reply; removing one goes through edit mode and is checked in the
 * database and the backend. @After destroys every started screen so the next test starts fresh.
 */
package com.elrovo.supertruck;

import static com.elrovo.supertruck.SubscribeTest.pick;
import static com.elrovo.supertruck.SubscribeTest.start;
import static com.elrovo.supertruck.SubscribeTest.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.elrovo.supertruck.app.AppConfig;
import com.elrovo.supertruck.db.DBUtils;
import com.elrovo.supertruck.domain.CityBean;
import com.elrovo.supertruck.domain.UserInfoQuery;
import com.elrovo.supertruck.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.elrovo.supertruck.ui.RouteLineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.RouteApi;

/** The driver's usual areas (常跑路线), opened from the driver's page. */
@RunWith(RobolectricTestRunner.class)
public class RouteLineTest extends AppTest {

	@Before
	public void signIn() {
		SubscribeTest.signIn("13800000001");
		// usualAreas is static backend state, so it is emptied here or areas saved by an earlier
		// test would appear in this test's assertions.
		RouteApi.usualAreas.clear();
	}

	@After
	public void destroyStarted() {
		SubscribeTest.destroyAll();
	}

	/** The usual areas kept on the phone (registration stores them), shown by the screen the driver's page opens. */
	ListView open(CityBean... saved) {
		if (saved.length > 0) {
			// With no arguments the database is left as it is, so open() alone re-shows whatever
			// an earlier step stored.
			new DBUtils(RuntimeEnvironment.getApplication()).AddressAdd(Arrays.asList(saved));
		}
		RouteLineActivity screen = start(RouteLineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RouteLineActivity.class)).get();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The list always has five rows: saved areas first, then numbered placeholders, so one
		// saved area puts "添加常跑地2" in row 1.
		assertEquals(5, list.getChildCount());
		return list;
	}

	static CityBean city(String provinceId, String province, String areaId, String area) {
		CityBean city = new CityBean();
		city.setProvienceid(provinceId);
		city.setProvience(province);
		city.setAreaId(areaId);
		city.setArea(area);
		return city;
	}

	@Test
	public void addsAUsualAreaThroughTheCityPickersButNoRepeatedOne() throws Exception {
		ListView list = open(city("32", "江苏省", "3205", "苏州市"));
		assertEquals("苏州市", text(list.getChildAt(0), R.id.name_tv));
		assertEquals("添加常跑地2", text(list.getChildAt(1), R.id.name_tv));
		// Tapping the first placeholder opens the pickers; the backend list must keep the existing
		// 3205 first and append the picked 3101.
		list.performItemClick(list.getChildAt(1), 1, 1);
		pick((RouteLineActivity) list.getContext(), "上海市", "上海市");
		waitFor(() -> Arrays.asList("3205", "3101").equals(RouteApi.usualAreas.get("1001")));
		list.performItemClick(list.getChildAt(2), 2, 2);
		pick((RouteLineActivity) list.getContext(), "江苏省", "苏州市");
		// Picking Suzhou again, already in row 0, must raise this toast; settle() lets pending
		// work finish before the backend list is checked as unchanged.
		toast("不能添加相同的常跑地");
		settle();
		assertEquals(Arrays.asList("3205", "3101"), RouteApi.usualAreas.get("1001"));
		// Reopening without seeding shows what the add stored locally: Shanghai moves into row 1
		// and the placeholder number goes up to 3.
		list = open();
		assertEquals("上海市", text(list.getChildAt(1), R.id.name_tv));
		assertEquals("添加常跑地3", text(list.getChildAt(2), R.id.name_tv));
		// the user's details, which registration stores on the phone, answer the saved areas
		final List<String> details = new ArrayList<String>();
		AppConfig config = new AppConfig();
		// The request is posted with null parameters; onError adds nothing, so a failed request
		// leaves details empty.
		OkHttpClientManager.postTAndToken(config.HTTP + config.USERDETAIL, null, new OkHttpClientManager.ResultCallback<UserInfoQuery>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(UserInfoQuery reply) {
				for (CityBean city : reply.getResult().getUsualAreaList()) {
					details.add(city.getProvience() + city.getArea());
				}
			}
		});
		waitFor(() -> !details.isEmpty());
		// Each entry is province then area joined with no separator, for example "江苏省" + "苏州市".
		assertEquals(Arrays.asList("江苏省苏州市", "上海市上海市"), details);
	}

	@Test
	public void removesAUsualAreaInEditMode() throws Exception {
		ListView list = open(city("32", "江苏省", "3205", "苏州市"), city("31", "上海市", "3101", "上海市"));
		RouteLineActivity screen = (RouteLineActivity) list.getContext();
		// The submit button switches the list into edit mode and its label becomes "完成".
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("完成", text(screen.getWindow().getDecorView(), R.id.btn_submit));
		// Deleting row 0 (Suzhou) must leave only 3101 (Shanghai) in both the database and the
		// backend list.
		list.getChildAt(0).findViewById(R.id.delete_icon_iv).performClick();
		final DBUtils db = new DBUtils(screen);
		waitFor(() -> db.GetlistCity().size() == 1);
		assertEquals("3101", db.GetlistCity().get(0).getAreaId());
		assertEquals(Arrays.asList("3101"), RouteApi.usualAreas.get("1001"));
	}
}
