/*
 * Tests BaseApi's helpers directly, with no Android runner: baseParser turning a status and a JSON
 * body into a ResponseBean, the values left after a failed connection, and splitting
 * semicolon-separated text into mutable lists.
 */
package com.nj.imeetu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nj.imeetu.bean.ResponseBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseApiTest {
	/**
	 * Only doResponse has to be supplied to make a BaseApi; it stays empty because no request goes
	 * through it.
	 */
	private final BaseApi api = new BaseApi() {
		@Override
		public void doResponse() {
		}
	};

	/**
	 * The status is set on api.nc before baseParser runs, and the test expects it back as the
	 * bean's response code.
	 */
	private ResponseBean parse(int code, String body) {
		api.nc.responseCode = code;
		ResponseBean bean = new ResponseBean();
		api.baseParser(bean, body);
		return bean;
	}

	@Test
	public void baseParserReadsStatusSuccessAndResultCode() {
		ResponseBean ok = parse(200, "{\"success\":true,\"resultCode\":\"\",\"result\":{\"key\":{}}}");
		assertEquals(200, ok.getResponseCode());
		assertTrue(ok.isSuccess());
		ResponseBean failed = parse(200, "{\"success\":false,\"resultCode\":\"EB18\",\"result\":{\"key\":\"\"}}");
		assertFalse(failed.isSuccess());
		assertEquals("EB18", failed.getResultCode());
	}

	@Test
	public void droppedConnectionGives88888AndNoSuccess() {
		// Nothing is expected to answer on loopback port 1, so nc is left with the code and body
		// of a failed connection.
		api.nc.requestPostData("http://127.0.0.1:1/api", "{}");
		ResponseBean bean = parse(api.nc.responseCode, api.nc.responseString);
		assertEquals(88888, bean.getResponseCode());
		assertFalse(bean.isSuccess());
		assertEquals("", bean.getResultCode());
	}

	@Test
	public void semicolonListsAreMutableAndEmptyForNothing() {
		List<String> ids = api.getStringList("1402345678901;ab");
		assertEquals(Arrays.asList("1402345678901", "ab"), ids);
		// Adding must not throw, so the returned list is not fixed-size.
		ids.add("c");
		assertEquals(Arrays.asList(3, 12, 1), api.getIntegerList("3;12;1"));
		assertTrue(api.getStringList("").isEmpty());
		assertTrue(api.getIntegerList(null).isEmpty());
	}
}
