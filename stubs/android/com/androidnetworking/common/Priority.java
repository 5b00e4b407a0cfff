// Stand-in for Fast Android Networking's request priority (not the real library, which is not on
// the registry); kept on the request only, every request is sent the same way.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
