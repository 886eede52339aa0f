// Plain stand-in for the location SDK's BDLocation, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/d$1.java and its stand-in helpers use: a location
// type code and a position.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
