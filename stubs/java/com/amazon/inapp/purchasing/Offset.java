package com.amazon.inapp.purchasing;

/** Stand-in for Amazon's in-app purchasing SDK: how many receipts an updates request has already reported. */
public class Offset {
	public static final Offset BEGINNING = new Offset(0);
	final int position;

	Offset(int position) {
		this.position = position;
	}

	public static Offset fromString(String offset) {
		return offset == null ? BEGINNING : new Offset(Integer.parseInt(offset));
	}

	@Override
	public String toString() {
		return String.valueOf(position);
	}
}
