/* Stand-in for Facebook AccountKit's login type. */
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL, PHONE
}
