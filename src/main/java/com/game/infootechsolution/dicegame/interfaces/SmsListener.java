package com.game.infootechsolution.dicegame.interfaces;

/**
 * Listener type of SmsReceiver; the OTP itself is handed on by local broadcast.
 */
public interface SmsListener {
}
