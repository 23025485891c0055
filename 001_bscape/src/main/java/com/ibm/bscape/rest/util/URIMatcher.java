package com.ibm.bscape.rest.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps URI patterns such as "space/*" to targets. A pattern is a list of segments
 * separated by '/'; a '*' segment matches any one segment, and a '*' at the end matches the rest
 * of the URI, if any, as in a servlet mapping. Leading and trailing slashes are ignored in
 * patterns and in the URIs matched.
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
	 * the one with more literal segments wins, so "member/currentuser" wins over "member/*"
	 * and the checkpoint pattern of a document wins over "document/*" for "document/1/checkpoint";
	 * with as many literals, the one with fewer wildcards wins.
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
		int length = pattern.length;
		if (pattern[length - 1].equals("*") && segments.length >= length - 1) {
			length--;
		} else if (pattern.length != segments.length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (!pattern[i].equals("*") && !pattern[i].equals(segments[i])) {
				return false;
			}
		}
		return true;
	}

	private static boolean moreSpecific(String[] pattern, String[] other) {
		int literals = count(pattern, false);
		int otherLiterals = count(other, false);
		if (literals != otherLiterals) {
			return literals > otherLiterals;
		}
		return count(pattern, true) < count(other, true);
	}

	private static int count(String[] pattern, boolean wildcards) {
		int count = 0;
		for (String segment : pattern) {
			if (segment.equals("*") == wildcards) {
				count++;
			}
		}
		return count;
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
