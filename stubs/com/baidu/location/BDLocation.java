// Plain stand-in for the location SDK's BDLocation, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/d$1.java and its stand-in helpers use: a location
// type code.
package com.baidu.location;

public class BDLocation {
    private int locType;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
