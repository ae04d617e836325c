/*
 * Holds a fixed table of three-letter currency codes mapped to English display names and to
 * display symbols, and answers lookups in both directions through one lazily created shared
 * instance. Both maps are filled in the same code order, so the lists built from their keys and
 * values line up index by index, which the reverse lookup by name depends on. The default-currency
 * helpers ask java.util.Currency instead of the tables, so the code they return may be one the
 * tables do not list.
 */
package com.sydeto.utils;

import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CurrencyUtils{

    /**
     * Volatile makes the object written inside the synchronized block visible, fully constructed,
     * to threads that read it on the unlocked fast path in getInstance.
     */
    private static volatile CurrencyUtils instance;

    /**
     * Anonymous LinkedHashMap subclass filled by an instance initializer. LinkedHashMap keeps
     * insertion order, so getAllCurrenciesCodes and getAllCurrenciesNames return entries in
     * exactly this sequence, and getCurrencyCode relies on a code and its name sharing the same
     * position. A repeated put with an existing key would replace the name but keep the entry at
     * its first position.
     */
    private final Map<String, String> codesToNames = new LinkedHashMap<String, String>() {{
        this.put("AFN", "Afghan afghani");
        this.put("AOA", "Angolan kwanza");
        this.put("ALL", "Albanian lek");
        this.put("DZD", "Algerian dinar");
        this.put("ARS", "Argentine peso");
        this.put("AMD", "Armenian dram");
        this.put("AWG", "Aruban florin");
        this.put("AUD", "Australian dollar");
        this.put("AZN", "Azerbaijani manat");
        this.put("BSD", "Bahamian dollar");
        this.put("BHD", "Bahraini dinar");
        this.put("BDT", "Bangladeshi taka");
        this.put("BBD", "Barbados dollar");
        this.put("BYR", "Belarusian ruble");
        this.put("BZD", "Belize dollar");
        this.put("BMD", "Bermudian dollar");
        this.put("BTN", "Bhutanese ngultrum");
        this.put("BOB", "Boliviano");
        this.put("BAM", "Bosnia and Herzegovina convertible marka");
        this.put("BWP", "Botswana pula");
        this.put("BRL", "Brazilian real");
        this.put("BND", "Brunei dollar");
        this.put("BGN", "Bulgarian lev");
        this.put("BIF", "Burundian franc");
        this.put("KHR", "Cambodian riel");
        this.put("CAD", "Canadian dollar");
        this.put("CVE", "Cape Verde escudo");
        this.put("KYD", "Cayman Islands dollar");
        this.put("XOF", "CFA franc BCEAO");
        this.put("XAF", "CFA franc BEAC");
        this.put("XPF", "CFP franc");
        this.put("CLP", "Chilean peso");
        this.put("CNY", "Chinese yuan");
        this.put("COP", "Colombian peso");
        this.put("KMF", "Comoro franc");
        this.put("CDF", "Congolese franc");
        this.put("CRC", "Costa Rican colon");
        this.put("HRK", "Croatian kuna");
        this.put("CUP", "Cuban peso");
        this.put("CZK", "Czech koruna");
        this.put("DKK", "Danish krone");
        this.put("DJF", "Djiboutian franc");
        this.put("DOP", "Dominican peso");
        this.put("XCD", "East Caribbean dollar");
        this.put("EGP", "Egyptian pound");
        this.put("SVC", "El Salvadorian coron");
        this.put("ERN", "Eritrean nakfa");
        this.put("EEK", "Estonian kroon");
        this.put("ETB", "Ethiopian birr");
        this.put("EUR", "Euro");
        this.put("FKP", "Falkland Islands pound");
        this.put("FJD", "Fiji dollar");
        this.put("GMD", "Gambian dalasi");
        this.put("GEL", "Georgian lari");
        this.put("GHS", "Ghanaian cedi");
        this.put("GIP", "Gibraltar pound");
        this.put("GTQ", "Guatemalan quetzal");
        this.put("GNF", "Guinean franc");
        this.put("GYD", "Guyanese dollar");
        this.put("HTG", "Haitian gourde");
        this.put("HNL", "Honduran lempira");
        this.put("HKD", "Hong Kong dollar");
        this.put("HUF", "Hungarian forint");
        this.put("ISK", "Icelandic kr\u00f3na");
        this.put("INR", "Indian rupee");
        this.put("IDR", "Indonesian rupiah");
        this.put("IRR", "Iranian rial");
        this.put("IQD", "Iraqi dinar");
        this.put("ILS", "Israeli new shekel");
        this.put("JMD", "Jamaican dollar");
        this.put("JPY", "Japanese yen");
        this.put("JOD", "Jordanian dinar");
        this.put("KZT", "Kazakhstani tenge");
        this.put("KES", "Kenyan shilling");
        this.put("KWD", "Kuwaiti dinar");
        this.put("KGS", "Kyrgyzstani som");
        this.put("LAK", "Lao kip");
        this.put("LVL", "Latvian lat");
        this.put("LBP", "Lebanese pound");
        this.put("LSL", "Lesotho loti");
        this.put("LRD", "Liberian dollar");
        this.put("LYD", "Libyan dinar");
        this.put("LTL", "Lithuanian litas");
        this.put("MOP", "Macanese pataca");
        this.put("MKD", "Macedonian denar");
        this.put("MYR", "Malaysian ringgit");
        this.put("MVR", "Maldivian rufiyaa");
        this.put("MWK", "Malawian kwacha");
        this.put("MRO", "Mauritanian ouguiya");
        this.put("MUR", "Mauritian rupee");
        this.put("MXN", "Mexican peso");
        this.put("MDL", "Moldovan leu");
        this.put("MNT", "Mongolian tugrik");
        this.put("MAD", "Moroccan dirham");
        this.put("MZN", "Mozambican metical");
        this.put("MMK", "Myanmar kyat");
        this.put("NAD", "Namibian dollar");
        this.put("NPR", "Nepalese rupee");
        this.put("ANG", "Netherlands Antillean guilder");
        this.put("NZD", "New Zealand dollar");
        this.put("NIO", "Nicaraguan c\u00f3rdoba");
        this.put("NGN", "Nigerian naira");
        this.put("KPW", "North Korean won");
        this.put("NOK", "Norwegian krone");
        this.put("OMR", "Omani rial");
        this.put("PKR", "Pakistani rupee");
        this.put("PAB", "Panamanian balboa");
        this.put("PGK", "Papua New Guinean kina");
        this.put("PYG", "Paraguayan guaran\u00ed");
        this.put("PEN", "Peruvian nuevo sol");
        this.put("PHP", "Philippine peso");
        this.put("PLN", "Polish z\u0142oty");
        this.put("QAR", "Qatari riyal");
        this.put("RON", "Romanian new leu");
        this.put("RUB", "Russian ruble");
        this.put("RWF", "Rwandan franc");
        this.put("SHP", "Saint Helena pound");
        this.put("WST", "Samoan tala");
        this.put("STD", "S\u00e3o Tom\u00e9 and Pr\u00edncipe dobra");
        this.put("SAR", "Saudi riyal");
        this.put("RSD", "Serbian dinar");
        this.put("SCR", "Seychelles rupee");
        this.put("SLL", "Sierra Leonean leone");
        this.put("SGD", "Singapore dollar");
        this.put("SBD", "Solomon Islands dollar");
        this.put("SOS", "Somali shilling");
        this.put("ZAR", "South African rand");
        this.put("KRW", "South Korean won");
        this.put("SSP", "South Sudanese pound");
        this.put("LKR", "Sri Lankan rupee");
        this.put("SDG", "Sudanese pound");
        this.put("SRD", "Surinamese dollar");
        this.put("SZL", "Swazi lilangeni");
        this.put("SEK", "Swedish krona/kronor");
        this.put("CHF", "Swiss franc");
        this.put("SYP", "Syrian pound");
        this.put("TWD", "Taiwan dollar");
        this.put("TJS", "Tajikistani somoni");
        this.put("TZS", "Tanzanian shilling");
        this.put("THB", "Thai baht");
        this.put("TOP", "Tongan pa\u02bbanga");
        this.put("TTD", "Trinidad and Tobago dollar");
        this.put("TND", "Tunisian dinar");
        this.put("TRY", "Turkish lira");
        this.put("TMT", "Turkmenistani manat");
        this.put("AED", "UAE dirham");
        this.put("UGX", "Ugandan shilling");
        this.put("GBP", "UK Pound");
        this.put("UAH", "Ukrainian hryvnia");
        this.put("UYU", "Uruguayan peso");
        this.put("USD", "US dollar");
        this.put("UZS", "Uzbekistan som");
        this.put("VUV", "Vanuatu vatu");
        this.put("VEF", "Venezuelan bol\u00edvar");
        this.put("VND", "Vietnamese dong");
        this.put("YER", "Yemeni rial");
        this.put("ZMW", "Zambian kwacha");
        this.put("ZWD", "Zimbabwe dollar");
    }};

    /**
     * Keyed by the same codes in the same order as codesToNames, but only ever read by code. Many
     * codes share a symbol (for example "$" for USD, AUD and CAD), so a symbol cannot be turned
     * back into a code. A code present in codesToNames but missing here would yield a null symbol.
     */
    private final Map<String, String> codesToSymbols = new LinkedHashMap<String, String>() {{
        this.put("AFN", "\u060b");
        this.put("AOA", "Kz");
        this.put("ALL", "Lek");
        this.put("DZD", "\u062f\u062c");
        this.put("ARS", "$");
        this.put("AMD", "\u058f");
        this.put("AWG", "\u0192");
        this.put("AUD", "$");
        this.put("AZN", "\u043c\u0430\u043d");
        this.put("BSD", "$");
        this.put("BHD", ".\u062f.\u0628");
        this.put("BDT", "\u09f3");
        this.put("BBD", "$");
        this.put("BYR", "p.");
        this.put("BZD", "BZ$");
        this.put("BMD", "$");
        this.put("BTN", "Nu.");
        this.put("BOB", "$b");
        this.put("BAM", "KM");
        this.put("BWP", "P");
        this.put("BRL", "R$");
        this.put("BND", "$");
        this.put("BGN", "\u043b\u0432");
        this.put("BIF", "FBu");
        this.put("KHR", "\u17db");
        this.put("CAD", "$");
        this.put("CVE", "$");
        this.put("KYD", "$");
        this.put("XOF", "CFA");
        this.put("XAF", "FCFA");
        this.put("XPF", "F");
        this.put("CLP", "$");
        this.put("CNY", "\u00a5");
        this.put("COP", "$");
        this.put("KMF", "CF");
        this.put("CDF", "FC");
        this.put("CRC", "\u20a1");
        this.put("HRK", "kn");
        this.put("CUP", "\u20b1");
        this.put("CZK", "K\u010d");
        this.put("DKK", "kr");
        this.put("DJF", "Fdj");
        this.put("DOP", "RD$");
        this.put("XCD", "$");
        this.put("EGP", "\u00a3");
        this.put("SVC", "$");
        this.put("ERN", "\u1293\u1255\u134b");
        this.put("EEK", "kr");
        this.put("ETB", "\u1265\u122d");
        this.put("EUR", "\u20ac");
        this.put("FKP", "\u00a3");
        this.put("FJD", "$");
        this.put("GMD", "D");
        this.put("GEL", "\u10da");
        this.put("GHS", "\u00a2");
        this.put("GIP", "\u00a3");
        this.put("GTQ", "Q");
        this.put("GNF", "FG");
        this.put("GYD", "$");
        this.put("HTG", "G");
        this.put("HNL", "L");
        this.put("HKD", "$");
        this.put("HUF", "Ft");
        this.put("ISK", "kr");
        this.put("INR", "\u20a8");
        this.put("IDR", "Rp");
        this.put("IRR", "\ufdfc");
        this.put("IQD", "\u0639.\u062f");
        this.put("ILS", "\u20aa");
        this.put("JMD", "J$");
        this.put("JPY", "\u00a5");
        this.put("JOD", "\u064a\u0646\u0627\u0631");
        this.put("KZT", "\u043b\u0432");
        this.put("KES", "KSh");
        this.put("KWD", "\u062f.\u0643");
        this.put("KGS", "\u043b\u0432");
        this.put("LAK", "\u20ad");
        this.put("LVL", "Ls");
        this.put("LBP", "\u00a3");
        this.put("LSL", "L");
        this.put("LRD", "$");
        this.put("LYD", "\u0644.\u062f");
        this.put("LTL", "Lt");
        this.put("MOP", "MOP$");
        this.put("MKD", "\u0434\u0435\u043d");
        this.put("MYR", "RM");
        this.put("MVR", "Rf");
        this.put("MWK", "MK");
        this.put("MRO", "UM");
        this.put("MUR", "\u20a8");
        this.put("MXN", "$");
        this.put("MDL", "L");
        this.put("MNT", "\u20ae");
        this.put("MAD", "\u062f.\u0645.");
        this.put("MZN", "MT");
        this.put("MMK", "K");
        this.put("NAD", "$");
        this.put("NPR", "\u20a8");
        this.put("ANG", "\u0192");
        this.put("NZD", "$");
        this.put("NIO", "C$");
        this.put("NGN", "\u20a6");
        this.put("KPW", "\u20a9");
        this.put("NOK", "kr");
        this.put("OMR", "\ufdfc");
        this.put("PKR", "\u20a8");
        this.put("PAB", "B/.");
        this.put("PGK", "K");
        this.put("PYG", "Gs");
        this.put("PEN", "S/.");
        this.put("PHP", "\u20b1");
        this.put("PLN", "z\u0142");
        this.put("QAR", "\ufdfc");
        this.put("RON", "lei");
        this.put("RUB", "\u0440\u0443\u0431");
        this.put("RWF", "R\u20a3");
        this.put("SHP", "\u00a3");
        this.put("WST", "WS$");
        this.put("STD", "Db");
        this.put("SAR", "\ufdfc");
        this.put("RSD", "\u0414\u0438\u043d.");
        this.put("SCR", "\u20a8");
        this.put("SLL", "Le");
        this.put("SGD", "$");
        this.put("SBD", "$");
        this.put("SOS", "S");
        this.put("ZAR", "R");
        this.put("KRW", "\u20a9");
        this.put("SSP", "\u00a3");
        this.put("LKR", "\u20a8");
        this.put("SDG", "\u062c.\u0633.\u200f");
        this.put("SRD", "$");
        this.put("SZL", "L");
        this.put("SEK", "kr");
        this.put("CHF", "CHF");
        this.put("SYP", "\u00a3");
        this.put("TWD", "NT$");
        this.put("TJS", "SM");
        this.put("TZS", "x/y");
        this.put("THB", "\u0e3f");
        this.put("TOP", "T$");
        this.put("TTD", "TT$");
        this.put("TND", "\u062f.\u062a");
        this.put("TRY", "\u20a4");
        this.put("TMT", "T");
        this.put("AED", "\u062f.\u0625");
        this.put("UGX", "USh");
        this.put("GBP", "\u00a3");
        this.put("UAH", "\u20b4");
        this.put("UYU", "$U");
        this.put("USD", "$");
        this.put("UZS", "\u043b\u0432");
        this.put("VUV", "VT");
        this.put("VEF", "Bs");
        this.put("VND", "\u20ab");
        this.put("YER", "\ufdfc");
        this.put("ZMW", "ZMK");
        this.put("ZWD", "Z$");
    }};

    /**
     * Protected rather than private, so subclasses can be created; other callers go through
     * getInstance. Every new object builds both maps again.
     */
    protected CurrencyUtils() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, run under the lock, stops two threads that both saw null from each creating an
     * object.
     */
    public static CurrencyUtils getInstance() {
        if (instance == null) {
            synchronized (CurrencyUtils.class) {
                if (instance == null)
                    instance = new CurrencyUtils();
            }
        }
        return instance;
    }

    /**
     * Builds a new list on every call, so callers can change it without touching the map. The
     * order is insertion order, starting "AFN", "AOA", "ALL".
     */
    public List<String> getAllCurrenciesCodes() {
        return new ArrayList<>(codesToNames.keySet());
    }

    /**
     * Uses the same order as the codes list, so the name at index i belongs to the code at index i
     * there.
     */
    public List<String> getAllCurrenciesNames() {
        return new ArrayList<>(codesToNames.values());
    }

    /**
     * Matches the key exactly and is case-sensitive: "USD" gives "US dollar", while "usd" or an
     * unlisted code gives null. A null argument also gives null, because LinkedHashMap accepts
     * null keys.
     */
    public String getCurrencyName(String currencyCode) {
        return codesToNames.get(currencyCode);
    }

    /**
     * Returns null for an unknown code, the same way getCurrencyName does.
     */
    public String getCurrencySymbol(String currencyCode) {
        return codesToSymbols.get(currencyCode);
    }

    /**
     * Returns currency code from currency name
     *
     * @param currencyName the currency name
     * @return the currency code
     */
    public String getCurrencyCode(String currencyName) {
        // Linear search over a fresh copy of the names, compared with equals, so "euro" does not
        // match "Euro". "Euro" is the fiftieth entry put into codesToNames, so i is 49.
        int i = getAllCurrenciesNames().indexOf(currencyName);
        // An index of -1 means the name is absent. Mapping it to null avoids get(-1), which would
        // throw IndexOutOfBoundsException. Otherwise the same index is read in the codes list:
        // index 49 gives "EUR". If two codes ever shared a name, indexOf would find the earlier
        // one.
        return i == -1 ? null : getAllCurrenciesCodes().get(i);
    }

    /**
     * Returns default app currency code from {@link Locale}
     *
     * @return the currency code
     */
    public String getDefaultCurrency() {
        // Uses the JVM's default locale. Currency.getInstance throws IllegalArgumentException when
        // the locale has no supported country, such as a language-only locale.
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    /**
     * Returns default app currency code from {@link Locale}
     *
     * @return the currency code
     */
    public String getDefaultCurrency(Locale locale) {
        // Same lookup as above for the given locale; a null locale makes Currency.getInstance
        // throw NullPointerException.
        return Currency.getInstance(locale).getCurrencyCode();
    }
}
