package com.ibm.bscape.rest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.Test;

import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.json.java.JSONObject;

/**
 * The rules that every job rests on: the servlets' URI tables, unique ids, the binding of
 * statement parameters, hand-written JSON, dates and the clause table.
 */
public class CoreRulesTest {

	@Test
	public void uriPatternsMatchByLiteralsAndWildcards() {
		URIMatcher matcher = new URIMatcher();
		matcher.put("member/*", new ArrayList<Object>());
		matcher.put("member/currentuser", new HashMap<Object, Object>());
		matcher.put("document/*", new StringBuilder());
		matcher.put("document/*/checkpoint", new TreeMap<Object, Object>());
		matcher.put("space/*/member", new HashSet<Object>());

		assertEquals(HashMap.class, target(matcher, "/member/currentuser"));
		assertEquals(ArrayList.class, target(matcher, "member/someone/"));
		assertEquals(TreeMap.class, target(matcher, "/document/1/checkpoint"));
		// a trailing wildcard takes the rest of the URI, or nothing
		assertEquals(StringBuilder.class, target(matcher, "/document/1/summary"));
		assertEquals(StringBuilder.class, target(matcher, "/document"));
		// an inner wildcard takes exactly one segment
		assertEquals(HashSet.class, target(matcher, "/space/1/member"));
		assertNull(matcher.match("/space/member"));
		assertNull(matcher.match("/space/1/2/member"));
		assertNull(matcher.match("/unknown"));
		assertNull(matcher.match(null));
	}

	private static Class<?> target(URIMatcher matcher, String uri) {
		return matcher.match(uri).getNewTargetInstance().getClass();
	}

	@Test
	public void idsAreUniqueAndCarryTheirPrefix() {
		String first = UIDGenerator.getUID("DOC");
		assertTrue(first.matches("DOC-[0-9a-f]{32}"));
		assertNotEquals(first, UIDGenerator.getUID("DOC"));
		assertNotEquals(UIDGenerator.getUIDWithoutPrefix(), UIDGenerator.getUIDWithoutPrefix());
	}

	@Test
	public void parametersBindByTheirTypeName() throws Exception {
		Timestamp time = Timestamp.valueOf("2026-01-02 03:04:05");
		try (Connection connection = DriverManager.getConnection("jdbc:derby:memory:rules;create=true");
				Statement ddl = connection.createStatement()) {
			ddl.execute("CREATE TABLE T (S VARCHAR(10), I INTEGER, L BIGINT, SH SMALLINT, TS TIMESTAMP)");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO T VALUES (?, ?, ?, ?, ?)");
			BScapeJDBCHelper.setParameters(insert, Arrays.asList(
					new PreparedStatementParameter("String", "text"),
					new PreparedStatementParameter("int", (short) 7),
					new PreparedStatementParameter("long", 1L << 40),
					new PreparedStatementParameter("short", (short) 3),
					new PreparedStatementParameter("Timestamp", time)), 1);
			insert.executeUpdate();
			ResultSet row = ddl.executeQuery("SELECT S, I, L, SH, TS FROM T");
			assertTrue(row.next());
			assertEquals("text", row.getString(1));
			assertEquals(7, row.getInt(2));
			assertEquals(1L << 40, row.getLong(3));
			assertEquals(3, row.getShort(4));
			assertEquals(time, row.getTimestamp(5));
		}
	}

	@Test
	public void handWrittenJsonKeepsQuotesBackslashesAndLineBreaks() throws Exception {
		String value = "say \"hi\" in C:\\orders\nthen\tship";
		String pair = BScapeHelper.generateJSON("v", value, true);
		assertEquals(value, JSONObject.parse("{" + pair.substring(0, pair.length() - 1) + "}").get("v"));
	}

	@Test
	public void unreadableDatesGiveNoTime() {
		assertEquals(0, DateUtil.getTime("yesterday"));
		assertEquals("", DateUtil.getLocalizedDate("yesterday", Locale.US, 0));
	}

	@Test(timeout = 20000)
	public void clauseTableTakesAnObjectAgain() {
		ClauseTable table = new ClauseTable();
		table.add("order");
		table.add("invoice");
		table.add("order");
		assertEquals(2, table.size());
		assertEquals("invoice", table.get("invoice"));
	}
}
