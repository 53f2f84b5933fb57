// Replacement for Fast Android Networking's Priority; every request here runs at once on its own thread.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only HIGH, of the library's LOW, MEDIUM, HIGH and IMMEDIATE.
     */
    HIGH
}
