/*
 * Maps five comment states to codes 0 to 4; fromValue turns a stored or posted code back into a
 * constant and throws IllegalArgumentException for any other code.
 */
package com.ibm.bscape.objects.review;

public enum CommentState {

	OPEN(0), CLOSED(1), DELETED(2), WAITING_FOR_REPLY(3), OTHER(4);
	private final int value;
	private CommentState(int value) {
		this.value=value;
	}
	public int value() {
		return value;
	}
	public static CommentState fromValue(int i) {
		for (CommentState item: CommentState.values()) {
			if (item.value==i) {
				return item;
			}
		}
		throw new IllegalArgumentException((new Integer(i)).toString());
	}	
}
