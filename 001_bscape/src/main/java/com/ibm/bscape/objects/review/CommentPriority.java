/*
 * Maps six comment priorities to integer codes 0 to 5 in declaration order; fromValue returns the
 * match or throws IllegalArgumentException, which CommentFactory relies on.
 */
package com.ibm.bscape.objects.review;

public enum CommentPriority {

	P1(0), P2(1), P3(2), P4(3), P5(4), OTHER(5);
	private final int value;
	private CommentPriority(int value) {
		this.value=value;
	}
	public int value() {
		return value;
	}
	public static CommentPriority fromValue(int i) {
		for (CommentPriority item: CommentPriority.values()) {
			if (item.value==i) {
				return item;
			}
		}
		throw new IllegalArgumentException((new Integer(i)).toString());
	}	
}
