/*
 * Gives a comment's read status per user; the codes are READ 1 and UNREAD 0, so they differ from
 * ordinal(), and fromValue throws IllegalArgumentException for any other code.
 */
package com.ibm.bscape.objects.review;

public enum CommentUserStatus {

	READ(1), UNREAD(0);
	private final int value;
	private CommentUserStatus(int value) {
		this.value=value;
	}
	public int value() {
		return value;
	}
	public static CommentUserStatus fromValue(int i) {
		for (CommentUserStatus item: CommentUserStatus.values()) {
			if (item.value==i) {
				return item;
			}
		}
		throw new IllegalArgumentException((new Integer(i)).toString());
	}	
}
