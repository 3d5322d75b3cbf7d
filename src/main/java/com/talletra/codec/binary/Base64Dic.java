/*
 * Holds the 64-char alphabet and the one-char pad from which Base64Codec builds its tables. The
 * no-argument constructor uses the standard alphabet and '='.
 */
package com.talletra.codec.binary;

public class Base64Dic {

    /**
     * Position in this string is the 6-bit value each char stands for.
     */
    private static final String DEFAULT_FACTOR_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String DEFAULT_PAD = "=";

    private String factorTable;

    private String pad;

    public Base64Dic(){
        factorTable = DEFAULT_FACTOR_TABLE;
        pad = DEFAULT_PAD;
    }

    /**
     * Null checks come before each length check, so a null argument raises NullPointerException
     * rather than IllegalArgumentException.
     */
    public Base64Dic(String pFactorTable, String pPad) {
        if (pFactorTable == null) {
            throw new NullPointerException("factorTable");
        }

        // This constructor requires exactly 64 alphabet characters, one per 6-bit value, and a
        // single pad character.
        if (64 != pFactorTable.length()) {
            throw new IllegalArgumentException("factorTable'length must be 64,but now " + pFactorTable.length());
        }

        if (pPad == null) {
            throw new NullPointerException("pad");
        }

        if(1 != pPad.length()){
            throw new IllegalArgumentException("pad'length must be 1,but now " + pPad.length());
        }

        factorTable = pFactorTable;
        pad = pPad;
    }

    public String getFactorTable() {
        return factorTable;
    }

    public String getPad() {
        return pad;
    }


}
