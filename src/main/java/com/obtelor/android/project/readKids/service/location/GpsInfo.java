/*
 * A plain holder of an address with its latitude and longitude, all kept as strings, so any number
 * parsing or formatting is left to the caller.
 */
package com.obtelor.android.project.readKids.service.location;

/**
 * A location to send or show: address, latitude and longitude as text.
 */
public class GpsInfo {
    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
