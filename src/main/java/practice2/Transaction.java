/*
 * Holds one conversion as a serializable bean: source amount and currency, resulting amount and
 * target currency. The servlet fills it through the setters and keeps it in the session history.
 * toString renders it as "100.0 EUR -> 120.0 USD", which main prints for a fixed sample.
 */
package practice2;

import java.io.Serializable;

public class Transaction implements Serializable {
    
    private double srcAmount;
    private Currency srcCurrency;
    private double dstAmount;
    private Currency dstCurrency;

    public Transaction() {
    }

    public double getDstAmount() {
        return dstAmount;
    }

    public void setDstAmount(double dstAmount) {
        this.dstAmount = dstAmount;
    }

    public Currency getDstCurrency() {
        return dstCurrency;
    }

    public void setDstCurrency(Currency dstCurrency) {
        this.dstCurrency = dstCurrency;
    }

    public double getSrcAmount() {
        return srcAmount;
    }

    public void setSrcAmount(double srcAmount) {
        this.srcAmount = srcAmount;
    }

    public Currency getSrcCurrency() {
        return srcCurrency;
    }

    public void setSrcCurrency(Currency srcCurrency) {
        this.srcCurrency = srcCurrency;
    }


    @Override
    public String toString() {
        // Currencies print by enum constant name and doubles in Java's default format, so 100
        // shows as 100.0.
        return srcAmount + " " + srcCurrency + " -> " + dstAmount + " " + dstCurrency;
    }

    public static void main(String[] args) {
        Transaction t = new Transaction();
        t.setSrcAmount(100);
        t.setSrcCurrency(Currency.EUR);
        t.setDstAmount(120);
        t.setDstCurrency(Currency.USD);
        System.out.println(t);
    }
}
