/* Stand-in for Facebook AccountKit's account: the phone number that was verified. */
package com.facebook.accountkit;

public class Account {
    private final PhoneNumber phoneNumber;

    Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
