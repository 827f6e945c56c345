/*
 * Checks, under Robolectric with a plain Application, that each ProfileUtil choice list agrees
 * with its by-code lookup, and that DateUtil renders one fixed local time in each of its display
 * patterns.
 */
package com.nj.imeetu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import java.util.GregorianCalendar;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileUtilDateUtilTest {

	/**
	 * Asserts that the list from array has exactly size entries and none is empty. It also asserts
	 * that code i + 1 looks up entry i, so codes are 1-based. Code 0 must give the empty string.
	 * For example, with size 5, codes 1 to 5 map to indexes 0 to 4.
	 */
	private static void pair(Supplier<String[]> array, IntFunction<String> byCode, int size) {
		String[] names = array.get();
		assertEquals(size, names.length);
		for (int i = 0; i < names.length; i++) {
			assertNotEquals("", names[i]);
			assertEquals(names[i], byCode.apply(i + 1));
		}
		assertEquals("", byCode.apply(0));
	}

	@Test
	public void eachChoiceListMapsBackFromItsCode() {
		// Assigned before any list is read, because the getters and lookups below take no context
		// argument and this static field is the only context ProfileUtil is given.
		ProfileUtil.context = RuntimeEnvironment.getApplication();
		pair(ProfileUtil::getReligionArray, ProfileUtil::getReligionByCode, 11);
		pair(ProfileUtil::getBloodTypeArray, ProfileUtil::getBloodTypeByCode, 5);
		pair(ProfileUtil::getSportArray, ProfileUtil::getSportsByCode, 30);
		pair(ProfileUtil::getMusicArray, ProfileUtil::getMusicByCode, 21);
		pair(ProfileUtil::getDietArray, ProfileUtil::getDietByCode, 13);
		pair(ProfileUtil::getInerestsArray, ProfileUtil::getInterestsByCode, 35);
		pair(ProfileUtil::getEducationArray, ProfileUtil::getEducationByCode, 7);
		pair(ProfileUtil::getOccupationArray, ProfileUtil::getOccupationByCode, 12);
		pair(ProfileUtil::getIncomeArray, ProfileUtil::getIncomeByCode, 11);
		pair(ProfileUtil::getHouseSituationArray, ProfileUtil::getHouseSituationByCode, 6);
		pair(ProfileUtil::getCarSituationArray, ProfileUtil::getCarSituationByCode, 5);
		pair(ProfileUtil::getAppearanceArray, ProfileUtil::getAppearanceByCode, 10);
		pair(ProfileUtil::getMateEducationArray, ProfileUtil::getMateEducationByCode, 6);
		pair(ProfileUtil::getMateHouseSituationArray, ProfileUtil::getMateHouseSituationByCode, 2);
		pair(ProfileUtil::getMateCarSituationArray, ProfileUtil::getMateCarSituationByCode, 2);
		// Appearance has codes 1 to 10, so 11, one past the end, must give the empty string rather
		// than throw or wrap.
		assertEquals("", ProfileUtil.getAppearanceByCode(11));
	}

	@Test
	public void datesShowInTheAppsFormats() {
		// GregorianCalendar months start at 0, so month 4 is May. The instant is 6 May 2014 at
		// 09:05:07 in the default time zone. The one-digit month, day, hour and minute test zero
		// padding, and the seconds appear in no pattern.
		long t = new GregorianCalendar(2014, 4, 6, 9, 5, 7).getTimeInMillis();
		assertEquals("2014-05-06", DateUtil.formatDate1(t));
		assertEquals("09:05", DateUtil.formatTime1(t));
		assertEquals("2014-05-06 09:05", DateUtil.formatDateTime(t));
		assertEquals("05-06 09:05", DateUtil.formatDateTime2(t));
		assertEquals("05", DateUtil.formatMonth(t));
		assertEquals("06", DateUtil.formatDay(t));
		// 6 May 2014 fell on a Tuesday, which formatWeek1 must give as 周二.
		assertEquals("周二", DateUtil.formatWeek1(t));
	}
}
