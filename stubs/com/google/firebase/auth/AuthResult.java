/* Stand-in for Firebase Auth's sign-in result (sign-in service not rebuilt). */
package com.google.firebase.auth;

/**
 * This lacks the SDK's getUser and getAdditionalUserInfo.
 */
public interface AuthResult {
}
