/*
 * Stand-in for the URL shortener that the app calls (Google's URL Shortener v1, which is shut
 * down): a small working replacement on the game server stand-in's address. POST
 * urlshortener/v1/url with {"longUrl": …} answers {"id": <short URL>}, and the short URL, a GET of
 * s/<code>, redirects back to the long one. A long URL that is a dynamic link (…?link=<link>&…)
 * redirects to its link instead, which is what the dynamic-link service hands to the installed app.
 */
package gameserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Shortener {

    /** A dynamic link's link parameter. */
    private static final Pattern LINK = Pattern.compile("[?&]link=([^&]*)");

    /** The long URLs, each at its code's index. */
    private static final List<String> longUrls = Collections.synchronizedList(new ArrayList<>());

    private Shortener() {
    }

    static void register() {
        GameServer.register("urlshortener/v1/url", request -> {
            String longUrl = request.body(JsonObject.class).get("longUrl").getAsString();
            int code;
            synchronized (longUrls) {
                longUrls.add(longUrl);
                code = longUrls.size() - 1;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", System.getProperty("brawlclub.server") + "s/" + Integer.toString(code, 36));
            return answer;
        });
    }

    /** The short URL's answer: a redirect to its long URL. */
    static void redirect(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestURI().getPath().substring("/s/".length());
        try {
            String longUrl = longUrls.get(Integer.parseInt(code, 36));
            Matcher link = LINK.matcher(longUrl);
            exchange.getResponseHeaders().set("Location", link.find() ? URLDecoder.decode(link.group(1), "UTF-8") : longUrl);
            exchange.sendResponseHeaders(301, -1);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
