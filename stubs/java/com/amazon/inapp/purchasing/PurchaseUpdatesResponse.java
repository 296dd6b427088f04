package com.amazon.inapp.purchasing;

import java.util.Set;

/** Stand-in for Amazon's in-app purchasing SDK. */
public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final Set<Receipt> receipts;
	private final Set<String> revokedSkus;
	private final Offset offset;

	PurchaseUpdatesResponse(Set<Receipt> receipts, Set<String> revokedSkus, Offset offset) {
		this.receipts = receipts;
		this.revokedSkus = revokedSkus;
		this.offset = offset;
	}

	/**
	 * Always SUCCESSFUL in this stub, whereas the SDK's response can report FAILED.
	 */
	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return PurchaseUpdatesRequestStatus.SUCCESSFUL;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}

	public Set<String> getRevokedSkus() {
		return revokedSkus;
	}

	public Offset getOffset() {
		return offset;
	}
}
