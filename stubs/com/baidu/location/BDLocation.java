// Plain stand-in for the location SDK's BDLocation, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/LocationQueryCallable.java and its stand-in helpers
// use: a location type code and the two offline type codes.
package com.baidu.location;

public class BDLocation {
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;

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
