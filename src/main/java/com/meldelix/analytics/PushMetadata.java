/*
 * Holds the six values describing one push notification (recipient, channel, category,
 * subcategory, family and scheduled time) in public mutable fields, and renders them as a labelled
 * multi-line text block.
 */
package com.meldelix.analytics;

public class PushMetadata {
	public String toUid;
	public String channel;
	public String category;
	public String subcategory;
	public String family;
	public long scheduled;

	public PushMetadata(
		String toUid,
		String channel,
		String category,
		String subcategory,
		String family,
		long scheduled) {
		this.toUid = toUid;
		this.channel = channel;
		this.category = category;
		this.subcategory = subcategory;
		this.family = family;
		this.scheduled = scheduled;
	}

	@Override
	public String toString() {
		// Each field becomes one line of the form label, space, value, newline, so a toUid of "42"
		// yields "PNMETA_ToUid 42"; a null string field appears as the text null.
		StringBuilder builder = new StringBuilder();

		builder.append("PNMETA_ToUid").append(' ').append(this.toUid).append('\n');
		builder.append("PNMETA_Channel").append(' ').append(this.channel).append('\n');
		builder.append("PNMETA_Category").append(' ').append(this.category).append('\n');
		builder.append("PNMETA_Subcategory").append(' ').append(this.subcategory).append('\n');
		builder.append("PNMETA_Family").append(' ').append(this.family).append('\n');
		builder.append("PNMETA_Scheduled").append(' ').append(this.scheduled).append('\n');

		return builder.toString();
	}

}
