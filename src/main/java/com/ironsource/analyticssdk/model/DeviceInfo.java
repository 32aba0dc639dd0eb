/*
 * Plain holder of device fields, all public and set directly by callers; only advId gets a value
 * in the constructor, the string "0".
 */
package com.ironsource.analyticssdk.model;

public class DeviceInfo {

    public String advId;
    public enum AdvIdType {
        TYPE_GAID("GAID"), TYPE_UUID("UUID");

        private final String value;
        AdvIdType(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match on the stored string, so "gaid" does not match TYPE_GAID.
         */
        public boolean equalsName(String otherName){
            return value.equals(otherName);
        }

        public String toString() {
            return value;
        }
    }
    public AdvIdType advIdType;
    public String deviceMake;
    public String deviceModel;
    public String deviceOS;
    public String deviceOSVersion;
    public String carrier;
    public int networkCode;
    public String deviceLanguage;
    public String timeZone;
    public int countryCode;
    public int gmtMinOffset;
    public String connectionType;
    public String isoCountryCode;


    public DeviceInfo() {
        this.advId = "0";
    }
}
