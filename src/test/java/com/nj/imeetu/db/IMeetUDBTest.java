/*
 * Runs IMeetUDB, initialised before each test, on two things: its key-value table keeping the
 * latest value per key until deleted, and its province and city tables as the range dialog reads
 * them, checked by counts, ids and first and last rows.
 */
package com.nj.imeetu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.nj.imeetu.bean.CityBean;
import com.nj.imeetu.bean.ProvinceBean;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric builds a plain Application here instead of the app's own class, so the database is
 * set up only by init below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMeetUDBTest {

	@Before
	public void init() {
		IMeetUDB.initDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void keyValueStoreKeepsOneValuePerKeyUntilDeleted() {
		assertNull(IMeetUDB.getValueByKey("uuid"));
		IMeetUDB.saveKeyValue("uuid", "a1");
		// Saving a key again replaces its value rather than adding a second row, which is why
		// deleteWithKey then removes exactly one.
		IMeetUDB.saveKeyValue("uuid", "b2");
		IMeetUDB.saveKeyValue("uid", "7");
		assertEquals("b2", IMeetUDB.getValueByKey("uuid"));
		assertEquals(1, IMeetUDB.deleteWithKey("uuid"));
		assertNull(IMeetUDB.getValueByKey("uuid"));
		assertEquals("7", IMeetUDB.getValueByKey("uid"));
	}

	@Test
	public void regionTablesServeTheRangeDialog() {
		List<ProvinceBean> provinces = IMeetUDB.getAllProvince();
		assertEquals(34, provinces.size());
		assertEquals("北京", provinces.get(0).getProvinceName());
		assertEquals(1, provinces.get(0).getProvinceId());
		List<CityBean> beijing = IMeetUDB.getCityListByProvinceId(1);
		assertEquals(1, beijing.size());
		assertEquals("北京市", beijing.get(0).getCityName());
		List<CityBean> hebei = IMeetUDB.getCityListByProvinceId(5);
		assertEquals(11, hebei.size());
		assertEquals("石家庄市", hebei.get(0).getCityName());
		assertEquals("衡水市", hebei.get(10).getCityName());
		assertEquals(5, hebei.get(10).getProvinceId());
		assertEquals("贵阳市", IMeetUDB.getCityListByProvinceId(24).get(0).getCityName());
		// Province 23 is expected to have no cities at all, so a city lookup can come back empty.
		assertEquals(0, IMeetUDB.getCityListByProvinceId(23).size());
	}
}
