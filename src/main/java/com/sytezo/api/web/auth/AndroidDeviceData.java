/*
 * Device and environment description sent with authentication: app and software versions, device
 * identifiers, build and hardware properties, display size, debugger and GSM flags, installed
 * package names, and network and SIM details.
 */
package com.sytezo.api.web.auth;

import java.util.Set;

public class AndroidDeviceData {
    /**
     * Boxed, so it may be null when no version was filled in.
     */
    public Integer clientAppVersion;

    public String sdkVersion;
    public String deviceSoftwareVersion;

    public String deviceId;
    public String androidId;
    public String macAddress;

    public String model;
    public String manufacturer;
    public String brand;

    public String board;
    public String cpuAbi;
    public String device;
    public String fingerprint;
    public String hardware;
    public String product;
    public String glesVersion;

    public int displayWidth;
    public int displayHeight;

    public boolean hasGsmModule;
    public boolean isDebuggerConnected;

    /**
     * Held as a Set, so each package name appears at most once.
     */
    public Set<String> packages;

    public String networkCountryCode;
    public String networkOperatorName;
    public String simCountryCode;
}
