// Stand-in for the ironSource ad SDK's ad description (see IronSource.java).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
