/*
 * Captures standard output while Transaction.main runs and checks it prints exactly one sample
 * conversion line.
 */
package practice2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TransactionTest {

    @Test
    public void mainPrintsTheSampleTransaction() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Transaction.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing normally even if main
            // throws.
            System.setOut(out);
        }
        // trim drops the line separator println adds.
        assertEquals("100.0 EUR -> 120.0 USD", printed.toString().trim());
    }
}
