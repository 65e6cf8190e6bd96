// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

import android.location.Location;
import java.util.List;

public abstract class KsCustomController {
    public boolean canReadLocation() { return false; }
    public boolean canUseMacAddress() { return false; }
    public boolean canUseNetworkState() { return false; }
    public boolean canUseOaid() { return false; }
    public boolean canUseStoragePermission() { return false; }
    public boolean canUsePhoneState() { return false; }
    public boolean canReadInstalledPackages() { return false; }
    @Deprecated
    public Location getLocation() { return null; }
    public String getImei() { return ""; }
    public String[] getImeis() { return new String[0]; }
    public String getOaid() { return ""; }
    public String getAndroidId() { return ""; }
    public String getMacAddress() { return ""; }
    public List<String> getInstalledPackages() { return null; }
}
