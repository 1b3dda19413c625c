/*
 * Two fixed currencies, each with a rate and a code; convertTo multiplies by its own rate and
 * divides by the target's, so 100 EUR to USD gives 100 × 25.2 / 19.2 = 131.25.
 */
package practice2;

import java.io.Serializable;

public enum Currency implements Serializable {
    EUR(25.2, "EUR"), 
    USD(19.2, "USD");

    public double course;
    public String code;

    private Currency(double course, String code) {
        this.course = course;
        this.code = code;
    }

    /**
     * Any unmatched string, null included, returns null.
     */
    public static Currency get(String s) {
        if (EUR.code.equals(s)) return EUR;
        if (USD.code.equals(s)) return USD;
        return null;
    }

    public double convertTo(double srcAmount, Currency currency) {
        return srcAmount * this.course / currency.course;
    }
}
