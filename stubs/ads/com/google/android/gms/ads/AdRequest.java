// Stand-in for the Google Mobile Ads request, which is an ad service and not rebuilt here.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
