package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request: carries nothing, since no ad ever loads.
 */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
