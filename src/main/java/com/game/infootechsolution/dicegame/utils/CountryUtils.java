package com.game.infootechsolution.dicegame.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Dialling codes of the countries, by their display names in the device's language.
 */
public class CountryUtils {

    /** Every country that has a dialling code, display name to "+code", sorted by name. */
    public static Map<String, String> countryMap() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // The TreeMap keeps the names sorted. Two regions with the same display name keep only the
        // later one's code.
        Map<String, String> map = new TreeMap<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            // The names follow the device's default language. For example, region "US" maps to
            // "+1".
            map.put(new Locale("", region).getDisplayCountry(), "+" + phoneNumberUtil.getCountryCodeForRegion(region));
        }
        return map;
    }

    /** The dialling code of the named country, India's for a name that the map lacks. */
    public static String getCountryCode(Map<String, String> countryMap, String countryName) {
        // A country missing from the map gets "+91".
        String code = countryMap.get(countryName);
        return code != null ? code : "+91";
    }
}
