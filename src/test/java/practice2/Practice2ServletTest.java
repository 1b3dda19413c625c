/*
 * Starts the web app once in embedded Tomcat for the whole class, then drives the converter
 * servlet over real HTTP the way a browser would. Each post reads the hidden token fields from the
 * previous page and sends them back, so tests must chain pages in order. A fresh cookie store
 * before each test gives every test its own server session and history. The tests check that
 * conversions are rendered and listed, and that requests with a reused token or bad fields add
 * nothing.
 */
package practice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the web app from src/main/webapp in embedded Tomcat and talks HTTP to the servlet,
 * keeping the session cookie.
 */
public class Practice2ServletTest {

    private static Tomcat tomcat;
    private static String url;

    @BeforeClass
    public static void start() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        // Port 0 lets the OS choose a free port, so parallel builds don't clash; the real port is
        // read back after start.
        tomcat.setPort(0);
        // Calling getConnector creates the default HTTP connector; without it Tomcat would start
        // with nothing listening.
        tomcat.getConnector();
        tomcat.addWebapp("/practice2", new File("src/main/webapp").getAbsolutePath());
        tomcat.start();
        url = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/practice2/practice2";
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    @Before
    public void newSession() {
        // HttpURLConnection stores cookies through the default handler, so a new manager drops the
        // previous test's session cookie.
        CookieHandler.setDefault(new CookieManager());
    }

    @Test
    public void convertsAndKeepsTheHistory() throws Exception {
        // The first post carries no token and only fetches a form with a fresh one.
        String page = post("", "");
        page = post(page, "amount=100&srcCurrency=EUR&dstCurrency=USD");
        assertTrue(page, page.contains("<p>100.0 EUR -> 131.25 USD</p>"));
        page = post(page, "amount=10&srcCurrency=USD&dstCurrency=USD");
        assertTrue(page, page.contains("<li>100.0 EUR -> 131.25 USD</li>"));
        assertTrue(page, page.contains("<li>10.0 USD -> 10.0 USD</li>"));
    }

    @Test
    public void refusedRequestsConvertNothing() throws Exception {
        String form = post("", "");
        post(form, "amount=1&srcCurrency=EUR&dstCurrency=USD");
        // Reuses the token already spent on the previous post, so this request is expected to
        // convert nothing.
        String page = post(form, "amount=2&srcCurrency=EUR&dstCurrency=USD");
        assertTrue(page, page.contains("<p></p>"));
        page = post(page, "amount=&srcCurrency=EUR&dstCurrency=USD");
        page = post(page, "amount=abc&srcCurrency=EUR&dstCurrency=USD");
        assertTrue(page, page.contains("<p></p>"));
        page = post(page, "amount=3&srcCurrency=GBP&dstCurrency=USD");
        assertTrue(page, page.contains("<p></p>"));
        page = post(page, "amount=4&srcCurrency=USD&dstCurrency=EUR");
        // Splitting on "<li>" gives one more piece than there are entries, so this expects exactly
        // two history lines.
        assertEquals(2, page.split("<li>").length - 1);
        assertTrue(page, page.contains("<li>1.0 EUR -> 1.3125 USD</li>"));
    }

    /** Posts the form with the token from the given page; an empty page posts without one. */
    private static String post(String page, String fields) throws Exception {
        if (!page.isEmpty()) {
            fields += "&tokenName=" + URLEncoder.encode(field(page, "tokenName"), "UTF-8")
                    + "&token=" + URLEncoder.encode(field(page, "token"), "UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(fields.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter matches only at input start, so next() returns the whole body in one
        // piece.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    private static String field(String page, String name) {
        // Expects the name attribute directly before value in the markup; any other order fails
        // the find below.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }
}
