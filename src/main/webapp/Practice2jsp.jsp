<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<body>
<form action="practice2" method="post">
    <input type="hidden" name="tokenName" value="${tokenName}">
    <input type="hidden" name="token" value="${token}">
    <input type="text" name="amount">
    <select name="srcCurrency"><option>EUR</option><option>USD</option></select>
    <select name="dstCurrency"><option>EUR</option><option>USD</option></select>
    <input type="submit" value="Convert">
</form>
<p>${transaction}</p>
<ul>
<% java.util.List<?> history = (java.util.List<?>) request.getAttribute("history");
   if (history != null) for (Object t : history) { %>
    <li><%= t %></li>
<% } %>
</ul>
</body>
</html>
