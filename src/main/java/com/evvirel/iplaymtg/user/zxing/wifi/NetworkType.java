/*
 * Maps a Wi-Fi network type string to a constant: null or "nopass" give NO_PASSWORD, "WPA" and
 * "WPA2" both give WPA, and any other unknown string throws IllegalArgumentException.
 */
package com.evvirel.iplaymtg.user.zxing.wifi;

public enum NetworkType {
    WEP, WPA, NO_PASSWORD, WPA2_EAP;

    public static NetworkType forIntentValue(String networkTypeString) {
      if (networkTypeString == null) {
        return NO_PASSWORD;
      }
      switch (networkTypeString) {
        case "WEP":
          return WEP;
        case "WPA":
        case "WPA2":
          return WPA;
        case "WPA2-EAP":
          return WPA2_EAP;
        case "nopass":
          return NO_PASSWORD;
        default:
          throw new IllegalArgumentException(networkTypeString);
      }
    }
}
