package com.ibm.bscape.objects.lifecycle;

/**
 * A member's access level on a resource group, stored as a short code in BL_RESGRP_ACL.ACL_LEVEL.
 * A higher code grants more: 0 is no access, 1 read, 2 edit.
 */
public enum AccessLevel {

	None(0),

	Read(1),

	Edit(2);

	private final int value;

	AccessLevel(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * An unknown code throws IllegalArgumentException carrying that code.
	 */
	public static AccessLevel fromValue(short value) {
		for (AccessLevel level : values()) {
			if (level.value == value) {
				return level;
			}
		}

		throw new IllegalArgumentException(Short.toString(value));
	}
}
