/*
 * Handles a currency conversion form protected by a one-time token. Each response stores a fresh
 * random token in the session under a fresh random attribute name and passes both names and values
 * to the JSP, and the next request must send them back. A matching token, removed from the session
 * as it is read, plus a non-empty amount lets the conversion run. The result is then appended to a
 * history list kept in the session, and both are forwarded to the same JSP. Any other case, and
 * any exception, just shows the form again with a new token; POST behaves like GET.
 */
package practice2;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Practice2Servlet extends HttpServlet {

    private static final SecureRandom RANDOM = new SecureRandom();

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        RequestDispatcher rd = request.getRequestDispatcher("/Practice2jsp.jsp");

        // The token and its attribute name are made before the try block so the catch block can
        // issue them as well.
        String newToken = "" + RANDOM.nextDouble();
        String newTokenName = this.getClass().getName() + Math.random();

        try{
        String tokenName = request.getParameter("tokenName");
        String token = request.getParameter("token");

        HttpSession session = request.getSession();

        String sessionToken = null;
        // Reading and removing under the session lock keeps two concurrent requests with the same
        // token from both getting it, so each token works once.
        synchronized (session) {
            sessionToken = (String) session.getAttribute(tokenName);
            session.removeAttribute(tokenName);
        }

        /* проверка на равенство токенов */
        if (request.getParameter("amount") == null || request.getParameter("amount").isEmpty()
                || sessionToken == null || token == null || !sessionToken.equals(token)) {
            session.setAttribute(newTokenName, newToken);
            request.setAttribute("token", newToken);
            request.setAttribute("tokenName", newTokenName);
            rd.forward(request, response);
            return;
        }

        /* история операций доступна как атрибут сессии */
        @SuppressWarnings({"unchecked"})
        List<Transaction> history = (List<Transaction>) session.getAttribute("history");
        // The list is created once per session and then changed in place, so later requests see
        // new entries without setting the attribute again.
        if (history == null) {
            history = new LinkedList<Transaction>();
            session.setAttribute("history", history);
        }

        /* конвертация */
        Transaction t = new Transaction();
        t.setSrcAmount(Double.parseDouble(request.getParameter("amount")));
        // An unknown code gives null and a non-numeric amount throws, so the conversion fails; the
        // catch block prints the message and shows the form again with a fresh token.
        t.setSrcCurrency(Currency.get(request.getParameter("srcCurrency")));
        t.setDstCurrency(Currency.get(request.getParameter("dstCurrency")));
        // Example: amount 10 from USD to EUR gives 10 × 19.2 / 25.2 ≈ 7.62.
        t.setDstAmount(t.getSrcCurrency().convertTo(t.getSrcAmount(), t.getDstCurrency()));
        history.add(t);


        // The next token is stored only after the conversion succeeds; a failure goes to the catch
        // block, which issues its own.
        session.setAttribute(newTokenName, newToken);
        request.setAttribute("token", newToken);
        request.setAttribute("tokenName", newTokenName);
        request.setAttribute("transaction", t);

        request.setAttribute("history", history);
        rd.forward(request, response);

        }
        catch(Exception e){
            // The submitted token was already removed from the session, so the user must resubmit
            // with the new one.
            System.err.println(e.getMessage());
            request.getSession().setAttribute(newTokenName, newToken);
            request.setAttribute("token", newToken);
            request.setAttribute("tokenName", newTokenName);
            rd.forward(request, response);
        }
    }


    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }
    
    public String getServletInfo() {
        return "Currency converter with history";
    }
}
