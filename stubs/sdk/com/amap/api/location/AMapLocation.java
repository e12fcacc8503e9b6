// Stand-in for the AMap location SDK (com.amap.api.location): a fix with its area fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String adCode;
    private String province;
    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
