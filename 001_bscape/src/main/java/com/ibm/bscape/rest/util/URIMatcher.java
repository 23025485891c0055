package com.ibm.bscape.rest.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps URI patterns such as "space/*" to targets. A pattern is a list of segments
 * separated by '/'; a '*' segment matches any one segment. Leading and trailing slashes are
 * ignored in patterns and in the URIs matched.
 */
public class URIMatcher {

	private List<String[]> patterns = new ArrayList<String[]>();
	private List<Object> targets = new ArrayList<Object>();

	/**
	 * Registers a target for a pattern.
	 */
	public void put(String pattern, Object target) {
		patterns.add(split(pattern));
		targets.add(target);
	}

	/**
	 * Returns the match for the URI, or null when no pattern fits. When several patterns fit,
	 * the one with a literal segment at the first position where they differ wins, so
	 * "member/currentuser" wins over "member/*".
	 */
	public MatchResult match(String uri) {
		if (uri == null) {
			return null;
		}
		String[] segments = split(uri);
		String[] best = null;
		Object bestTarget = null;
		for (int i = 0; i < patterns.size(); i++) {
			String[] pattern = patterns.get(i);
			if (fits(pattern, segments) && (best == null || moreSpecific(pattern, best))) {
				best = pattern;
				bestTarget = targets.get(i);
			}
		}
		if (best == null) {
			return null;
		}
		return new MatchResult(String.join("/", best), bestTarget);
	}

	private static String[] split(String path) {
		String trimmed = path;
		while (trimmed.startsWith("/")) {
			trimmed = trimmed.substring(1);
		}
		while (trimmed.endsWith("/")) {
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		return trimmed.split("/", -1);
	}

	private static boolean fits(String[] pattern, String[] segments) {
		if (pattern.length != segments.length) {
			return false;
		}
		for (int i = 0; i < pattern.length; i++) {
			if (!pattern[i].equals("*") && !pattern[i].equals(segments[i])) {
				return false;
			}
		}
		return true;
	}

	private static boolean moreSpecific(String[] pattern, String[] other) {
		for (int i = 0; i < pattern.length; i++) {
			boolean wild = pattern[i].equals("*");
			boolean otherWild = other[i].equals("*");
			if (wild != otherWild) {
				return otherWild;
			}
		}
		return false;
	}

	/**
	 * The pattern a URI matched and its target.
	 */
	public static class MatchResult {

		private String pattern;
		private Object target;

		MatchResult(String pattern, Object target) {
			this.pattern = pattern;
			this.target = target;
		}

		/**
		 * Returns a new instance of the target's class, so each request gets its own handler,
		 * or null when the class cannot be instantiated.
		 */
		public Object getNewTargetInstance() {
			try {
				return target.getClass().getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		public String toString() {
			return pattern + " -> " + target.getClass().getName();
		}
	}
}
