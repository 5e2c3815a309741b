/* Stand-in for Facebook AccountKit's configuration: only the initial phone number is used. */
package com.facebook.accountkit.ui;

import com.facebook.accountkit.PhoneNumber;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {
    final PhoneNumber initialPhoneNumber;

    private AccountKitConfiguration(PhoneNumber initialPhoneNumber) {
        this.initialPhoneNumber = initialPhoneNumber;
    }

    public static class AccountKitConfigurationBuilder {
        private PhoneNumber initialPhoneNumber;

        /**
         * Both types are ignored here, unlike AccountKit, where they choose phone or email sign-in
         * and code or token response.
         */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean enabled) {
            return this;
        }

        public AccountKitConfigurationBuilder setReceiveSMS(boolean receiveSms) {
            return this;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber phoneNumber) {
            initialPhoneNumber = phoneNumber;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(initialPhoneNumber);
        }
    }
}
