/*
 * Serves the twitter4j endpoints from seed data held in memory. Each request first passes through
 * handle. It merges query and form parameters, reads the oauth_ values from the Authorization
 * header, and then, while holding this instance's lock, hands the request to signIn for /oauth/ or
 * to api for /1.1/. A Failure is sent back as Twitter's error JSON with its own status. Any other
 * RuntimeException is sent back as status 500 with code 131. Sign-in has to run request_token,
 * then authorize, then access_token, since each step reads what the one before stored in
 * requestTokens. New tweets and messages take the next id above the highest one seen so far.
 */
package com.selberia.han.twitterforpolaris.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.JSONArray;
import twitter4j.JSONObject;

/**
 * Stand-in for Twitter's REST API v1.1 and its OAuth 1.0a sign-in, the endpoints the app calls
 * through twitter4j 4.0.7. It listens on 127.0.0.1 and sets the twitter4j system properties that
 * point every new ConfigurationBuilder at it. Users, tweets, likes, follows, direct messages and
 * trend places come from twitter-seed.json beside this file and are kept in memory; every answer
 * is computed from that state. The caller is the user whose access token is the oauth_token of the
 * request's Authorization header (signatures are not checked).
 */
public class TwitterStandIn {

    private static final String[] PROPERTIES = {"twitter4j.restBaseURL", "twitter4j.oauth.requestTokenURL",
            "twitter4j.oauth.authorizationURL", "twitter4j.oauth.accessTokenURL"};
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");
    private static final Pattern MENTION = Pattern.compile("@(\\w+)");
    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    private static TwitterStandIn running;
    // twitter4j builds some URLs (RequestToken.getAuthorizationURL) from the configuration it read
    // first in the JVM, so a restarted stand-in keeps its port when it can.
    private static int port;

    private final HttpServer server;
    private final List<User> users = new ArrayList<>();
    private final List<long[]> follows = new ArrayList<>();   // {follower, followed}, oldest first
    private final List<Tweet> tweets = new ArrayList<>();     // oldest first
    private final List<long[]> likes = new ArrayList<>();     // {user, tweet}, oldest first
    private final List<Message> messages = new ArrayList<>(); // oldest first
    private final List<JSONObject> places = new ArrayList<>();
    private final Map<String, String[]> requestTokens = new HashMap<>(); // token -> {secret, callback, verifier, user id}
    private final SimpleDateFormat twitterDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
    private final SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    private long lastTweetId, lastMessageId;
    private int lastRequestToken;

    static class User {
        long id;
        String screenName, name, location, description, url, countryCode, token, tokenSecret;
        Date createdAt;
    }

    static class Tweet {
        long id, inReplyToId = -1;
        User user, inReplyToUser;
        String text;
        Date createdAt;
        Tweet retweetOf;
    }

    static class Message {
        long id;
        User sender, recipient;
        String text;
        Date createdAt;
    }

    /** An error answer in Twitter's {"errors":[{"code","message"}]} form. */
    static class Failure extends RuntimeException {
        final int status, code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * Starts the stand-in with the shipped seed and points twitter4j at it.
     * @return the base URL, e.g. http://127.0.0.1:40123/ (REST calls go to its 1.1/)
     */
    public static synchronized String start() {
        stop();
        try {
            running = new TwitterStandIn();
        } catch (IOException | ParseException e) {
            throw new IllegalStateException("Twitter stand-in did not start", e);
        }
        String base = "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
        System.setProperty(PROPERTIES[0], base + "1.1/");
        System.setProperty(PROPERTIES[1], base + "oauth/request_token");
        System.setProperty(PROPERTIES[2], base + "oauth/authorize");
        System.setProperty(PROPERTIES[3], base + "oauth/access_token");
        return base;
    }

    /** Stops the stand-in, dropping its state, and clears the twitter4j properties. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
    }

    private TwitterStandIn() throws IOException, ParseException {
        twitterDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        loadSeed();
        HttpServer bound;
        try {
            bound = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            bound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server = bound;
        port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    private void loadSeed() throws IOException, ParseException {
        JSONObject seed;
        try (InputStream in = TwitterStandIn.class.getResourceAsStream("twitter-seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            User u = new User();
            u.id = o.getLong("id");
            u.screenName = o.getString("screen_name");
            u.name = o.getString("name");
            u.location = o.getString("location");
            u.countryCode = o.getString("country_code");
            u.description = o.getString("description");
            u.url = o.getString("url");
            u.createdAt = isoDate.parse(o.getString("created_at"));
            u.token = o.getString("token");
            u.tokenSecret = o.getString("token_secret");
            users.add(u);
        }
        list = seed.getJSONArray("follows");
        for (int i = 0; i < list.length(); i++) {
            JSONArray pair = list.getJSONArray(i);
            follows.add(new long[]{userNamed(pair.getString(0)).id, userNamed(pair.getString(1)).id});
        }
        list = seed.getJSONArray("tweets");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Tweet t = new Tweet();
            t.id = o.getLong("id");
            t.user = userNamed(o.getString("user"));
            t.createdAt = isoDate.parse(o.getString("created_at"));
            if (o.has("retweet_of")) {
                t.retweetOf = tweet(o.getLong("retweet_of"));
                t.text = "RT @" + t.retweetOf.user.screenName + ": " + t.retweetOf.text;
            } else {
                t.text = o.getString("text");
            }
            if (o.has("in_reply_to")) {
                Tweet parent = tweet(o.getLong("in_reply_to"));
                t.inReplyToId = parent.id;
                t.inReplyToUser = parent.user;
            }
            tweets.add(t);
            lastTweetId = Math.max(lastTweetId, t.id);
        }
        list = seed.getJSONArray("likes");
        for (int i = 0; i < list.length(); i++) {
            JSONArray pair = list.getJSONArray(i);
            likes.add(new long[]{userNamed(pair.getString(0)).id, pair.getLong(1)});
        }
        list = seed.getJSONArray("messages");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Message m = new Message();
            m.id = o.getLong("id");
            m.sender = userNamed(o.getString("from"));
            m.recipient = userNamed(o.getString("to"));
            m.text = o.getString("text");
            m.createdAt = isoDate.parse(o.getString("created_at"));
            messages.add(m);
            lastMessageId = Math.max(lastMessageId, m.id);
        }
        list = seed.getJSONArray("places");
        for (int i = 0; i < list.length(); i++) {
            places.add(list.getJSONObject(i));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json;charset=utf-8";
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            String requestBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            decodeForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(requestBody, params);
            }
            Map<String, String> oauth = new HashMap<>();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null) {
                Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
                while (m.find()) {
                    oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
                }
            }
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/oauth/")) {
                    contentType = "text/html;charset=utf-8";
                    oauth.putAll(params);
                    body = signIn(path.substring(7), oauth, exchange);
                    if (exchange.getResponseHeaders().containsKey("Location")) {
                        status = 302;
                    }
                } else if (path.startsWith("/1.1/")) {
                    body = api(path.substring(5), params, requestBody, caller(oauth.get("oauth_token"))).toString();
                } else {
                    throw new Failure(404, 34, "Sorry, that page does not exist.");
                }
            }
        } catch (Failure f) {
            status = f.status;
            body = "{\"errors\":[{\"code\":" + f.code + ",\"message\":" + JSONObject.quote(f.getMessage()) + "}]}";
        } catch (RuntimeException e) {
            status = 500;
            body = "{\"errors\":[{\"code\":131,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The OAuth 1.0a token endpoints and the authorise page, signing in a seed user. The oauth_
     * values come from the Authorization header or the request's parameters.
     */
    private String signIn(String step, Map<String, String> oauth, HttpExchange exchange) {
        switch (step) {
            case "request_token": {
                String token = "request-" + (++lastRequestToken);
                requestTokens.put(token, new String[]{token + "-secret", oauth.get("oauth_callback"), null, null});
                return "oauth_token=" + token + "&oauth_token_secret=" + token + "-secret&oauth_callback_confirmed=true";
            }
            case "authorize": {
                // The page signs in the first seed user.
                String token = oauth.get("oauth_token");
                String[] request = requestTokens.get(token);
                if (request == null) {
                    throw new Failure(401, 89, "Invalid request token.");
                }
                User user = users.get(0);
                request[2] = token + "-verifier";
                request[3] = String.valueOf(user.id);
                String callback = request[1];
                String location = callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + request[2];
                exchange.getResponseHeaders().set("Location", location);
                return "<html><body><a href=\"" + location + "\">Continue</a></body></html>";
            }
            case "access_token": {
                String[] request = requestTokens.get(oauth.get("oauth_token"));
                if (request == null || request[2] == null || !request[2].equals(oauth.get("oauth_verifier"))) {
                    throw new Failure(401, 89, "Invalid request token.");
                }
                requestTokens.remove(oauth.get("oauth_token"));
                User user = userWithId(Long.parseLong(request[3]));
                return "oauth_token=" + user.token + "&oauth_token_secret=" + user.tokenSecret
                        + "&user_id=" + user.id + "&screen_name=" + user.screenName;
            }
            default:
                throw new Failure(404, 34, "Sorry, that page does not exist.");
        }
    }

    private Object api(String path, Map<String, String> p, String requestBody, User me) {
        boolean extended = "extended".equals(p.get("tweet_mode"));
        Matcher idInPath = Pattern.compile("statuses/(show|destroy|retweet)/(\\d+)\\.json").matcher(path);
        if (idInPath.matches()) {
            Tweet t = tweet(Long.parseLong(idInPath.group(2)));
            switch (idInPath.group(1)) {
                case "show":
                    return status(t, me, extended);
                case "destroy":
                    return destroy(t, me, extended);
                default:
                    return retweet(t, me, extended);
            }
        }
        switch (path) {
            case "statuses/home_timeline.json": {
                List<Tweet> list = new ArrayList<>();
                for (Tweet t : tweets) {
                    if (t.user == me || follows(me, t.user)) {
                        list.add(t);
                    }
                }
                return statuses(page(list, p, 20, 200), me, extended);
            }
            case "statuses/user_timeline.json": {
                User user = userFrom(p, "user_id", "screen_name", me);
                List<Tweet> list = new ArrayList<>();
                for (Tweet t : tweets) {
                    if (t.user == user) {
                        list.add(t);
                    }
                }
                return statuses(page(list, p, 20, 200), me, extended);
            }
            case "statuses/mentions_timeline.json": {
                List<Tweet> list = new ArrayList<>();
                for (Tweet t : tweets) {
                    if (t.retweetOf == null && words(MENTION, t.text).contains(me.screenName.toLowerCase(Locale.US))) {
                        list.add(t);
                    }
                }
                return statuses(page(list, p, 20, 200), me, extended);
            }
            case "favorites/list.json": {
                User user = userFrom(p, "user_id", "screen_name", me);
                List<Tweet> list = new ArrayList<>();
                for (long[] like : likes) {
                    if (like[0] == user.id) {
                        list.add(tweet(like[1]));
                    }
                }
                return statuses(page(list, p, 20, 200), me, extended);
            }
            case "statuses/update.json":
                return update(p, me, extended);
            case "favorites/create.json":
            case "favorites/destroy.json": {
                Tweet t = original(tweet(Long.parseLong(p.get("id"))));
                boolean liked = likes(me, t);
                if (path.startsWith("favorites/create") == liked) {
                    throw liked ? new Failure(403, 139, "You have already favorited this status.")
                            : new Failure(404, 144, "No status found with that ID.");
                }
                if (liked) {
                    likes.removeIf(like -> like[0] == me.id && like[1] == t.id);
                } else {
                    likes.add(new long[]{me.id, t.id});
                }
                return status(t, me, extended);
            }
            case "search/tweets.json":
                return search(p, me, extended);
            case "users/search.json": {
                String q = p.getOrDefault("q", "").toLowerCase(Locale.US);
                int count = Integer.parseInt(p.getOrDefault("per_page", p.getOrDefault("count", "20")));
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                JSONArray list = new JSONArray();
                int found = 0;
                for (User u : users) {
                    if (!q.isEmpty() && (u.screenName.toLowerCase(Locale.US).contains(q) || u.name.toLowerCase(Locale.US).contains(q))
                            && found++ >= (page - 1) * count && list.length() < count) {
                        list.put(user(u, me));
                    }
                }
                return list;
            }
            case "users/show.json":
                return user(userFrom(p, "user_id", "screen_name", null), me);
            case "friendships/show.json":
                return relationship(userFrom(p, "source_id", "source_screen_name", me), userFrom(p, "target_id", "target_screen_name", null));
            case "friendships/create.json":
            case "friendships/destroy.json": {
                User target = userFrom(p, "user_id", "screen_name", null);
                if (target == me) {
                    throw new Failure(403, 158, "You can't follow yourself.");
                }
                follows.removeIf(f -> f[0] == me.id && f[1] == target.id);
                if (path.startsWith("friendships/create")) {
                    follows.add(new long[]{me.id, target.id});
                }
                return user(target, me);
            }
            case "friends/list.json":
            case "followers/list.json": {
                User user = userFrom(p, "user_id", "screen_name", me);
                boolean friends = path.startsWith("friends");
                List<User> list = new ArrayList<>();
                for (long[] f : follows) {
                    if (f[friends ? 0 : 1] == user.id) {
                        list.add(0, userWithId(f[friends ? 1 : 0]));
                    }
                }
                long cursor = Long.parseLong(p.getOrDefault("cursor", "-1"));
                int from = cursor < 0 ? 0 : (int) cursor;
                int to = Math.min(list.size(), from + Math.min(200, Integer.parseInt(p.getOrDefault("count", "20"))));
                JSONArray page = new JSONArray();
                for (User u : list.subList(Math.min(from, to), to)) {
                    page.put(user(u, me));
                }
                long next = to < list.size() ? to : 0;
                return new JSONObject().put("users", page).put("next_cursor", next).put("next_cursor_str", String.valueOf(next))
                        .put("previous_cursor", -from).put("previous_cursor_str", String.valueOf(-from));
            }
            case "direct_messages/events/list.json": {
                List<Message> mine = new ArrayList<>();
                for (Message m : messages) {
                    if (m.sender == me || m.recipient == me) {
                        mine.add(0, m);
                    }
                }
                int from = Integer.parseInt(p.getOrDefault("cursor", "0"));
                int to = Math.min(mine.size(), from + Math.min(50, Integer.parseInt(p.getOrDefault("count", "20"))));
                JSONArray events = new JSONArray();
                for (Message m : mine.subList(Math.min(from, to), to)) {
                    events.put(event(m));
                }
                JSONObject answer = new JSONObject().put("events", events);
                if (to < mine.size()) {
                    answer.put("next_cursor", String.valueOf(to));
                }
                return answer;
            }
            case "direct_messages/events/new.json": {
                JSONObject create = new JSONObject(requestBody).getJSONObject("event").getJSONObject("message_create");
                Message m = new Message();
                m.id = ++lastMessageId;
                m.sender = me;
                m.recipient = userWithId(Long.parseLong(create.getJSONObject("target").getString("recipient_id")));
                m.text = create.getJSONObject("message_data").getString("text");
                m.createdAt = new Date();
                messages.add(m);
                return new JSONObject().put("event", event(m));
            }
            case "trends/available.json": {
                JSONArray list = new JSONArray();
                for (JSONObject place : places) {
                    list.put(new JSONObject().put("name", place.getString("name")).put("woeid", place.getInt("woeid"))
                            .put("country", place.getString("country")).put("countryCode", place.get("country_code"))
                            .put("parentid", place.getInt("parent"))
                            .put("placeType", new JSONObject().put("code", place.getInt("place_code")).put("name", place.getString("place_type"))));
                }
                return list;
            }
            case "trends/place.json":
                return trends(Integer.parseInt(p.getOrDefault("id", "0")));
            case "account/verify_credentials.json":
                return user(me, me);
            case "account/update_profile.json":
                me.name = p.getOrDefault("name", me.name);
                me.url = p.getOrDefault("url", me.url);
                me.location = p.getOrDefault("location", me.location);
                me.description = p.getOrDefault("description", me.description);
                return user(me, me);
            default:
                throw new Failure(404, 34, "Sorry, that page does not exist.");
        }
    }

    private JSONObject update(Map<String, String> p, User me, boolean extended) {
        String text = p.getOrDefault("status", "");
        if (text.trim().isEmpty()) {
            throw new Failure(400, 170, "Missing required parameter: status.");
        }
        // Every code point counts as one toward the 280 limit. Twitter's weighted count is
        // different: some characters, such as CJK, count as two, and every link counts as 23.
        if (text.codePointCount(0, text.length()) > 280) {
            throw new Failure(403, 186, "Tweet needs to be a bit shorter.");
        }
        Tweet t = new Tweet();
        if (p.containsKey("in_reply_to_status_id")) {
            Tweet parent = tweets.stream().filter(o -> String.valueOf(o.id).equals(p.get("in_reply_to_status_id"))).findFirst()
                    .orElseThrow(() -> new Failure(403, 385, "You attempted to reply to a Tweet that is deleted or not visible to you."));
            t.inReplyToId = parent.id;
            t.inReplyToUser = parent.user;
        }
        t.id = ++lastTweetId;
        t.user = me;
        t.text = text;
        t.createdAt = new Date();
        tweets.add(t);
        return status(t, me, extended);
    }

    private JSONObject destroy(Tweet t, User me, boolean extended) {
        if (t.user != me) {
            throw new Failure(403, 183, "You may not delete another user's status.");
        }
        JSONObject answer = status(t, me, extended);
        tweets.removeIf(o -> o == t || o.retweetOf == t);
        likes.removeIf(like -> like[1] == t.id);
        return answer;
    }

    private JSONObject retweet(Tweet t, User me, boolean extended) {
        Tweet original = original(t);
        if (retweeted(me, original)) {
            throw new Failure(403, 327, "You have already retweeted this Tweet.");
        }
        Tweet r = new Tweet();
        r.id = ++lastTweetId;
        r.user = me;
        r.retweetOf = original;
        r.text = "RT @" + original.user.screenName + ": " + original.text;
        r.createdAt = new Date();
        tweets.add(r);
        return status(r, me, extended);
    }

    /**
     * search/tweets: every word of q must match; #tag and @name match the tweet's hashtags and
     * mentions, from:, to: and since_id: operators are understood, other words match the text.
     * Retweets are left out. Pages go by max_id, with search_metadata.next_results for the next.
     */
    private JSONObject search(Map<String, String> p, User me, boolean extended) {
        String q = p.getOrDefault("q", "").trim();
        List<Tweet> hits = new ArrayList<>();
        for (Tweet t : tweets) {
            boolean match = t.retweetOf == null && !q.isEmpty();
            for (String word : q.split("\\s+")) {
                String w = word.toLowerCase(Locale.US);
                if (w.startsWith("from:")) {
                    match &= t.user.screenName.equalsIgnoreCase(w.substring(5));
                } else if (w.startsWith("to:")) {
                    match &= t.inReplyToUser != null && t.inReplyToUser.screenName.equalsIgnoreCase(w.substring(3));
                } else if (w.startsWith("since_id:")) {
                    match &= t.id > Long.parseLong(w.substring(9));
                } else if (w.startsWith("#")) {
                    match &= words(HASHTAG, t.text).contains(w.substring(1));
                } else if (w.startsWith("@")) {
                    match &= words(MENTION, t.text).contains(w.substring(1));
                } else {
                    match &= t.text.toLowerCase(Locale.US).contains(w);
                }
            }
            if (match) {
                hits.add(t);
            }
        }
        int count = Math.min(100, Integer.parseInt(p.getOrDefault("count", "15")));
        List<Tweet> page = page(hits, p, 15, 100);
        String encoded = URLEncoder.encode(q, StandardCharsets.UTF_8);
        long maxId = page.isEmpty() ? 0 : page.get(0).id;
        // completed_in is a fixed value here, whereas Twitter reports how long the search actually
        // took.
        JSONObject metadata = new JSONObject().put("completed_in", 0.001).put("max_id", maxId).put("max_id_str", String.valueOf(maxId))
                .put("query", encoded).put("count", count)
                .put("since_id", Long.parseLong(p.getOrDefault("since_id", "0"))).put("since_id_str", p.getOrDefault("since_id", "0"))
                .put("refresh_url", "?since_id=" + maxId + "&q=" + encoded + "&include_entities=1");
        if (!page.isEmpty()) {
            long lowest = page.get(page.size() - 1).id;
            for (Tweet t : hits) {
                if (t.id < lowest) {
                    metadata.put("next_results", "?max_id=" + (lowest - 1) + "&q=" + encoded + "&count=" + count + "&include_entities=1");
                    break;
                }
            }
        }
        return new JSONObject().put("statuses", statuses(page, me, extended)).put("search_metadata", metadata);
    }

    /** trends/place: the hashtags of the place's country's users (of all users for Worldwide), most used first. */
    private JSONArray trends(int woeid) {
        JSONObject place = places.stream().filter(o -> o.optInt("woeid") == woeid).findFirst()
                .orElseThrow(() -> new Failure(404, 34, "Sorry, that page does not exist."));
        String country = place.isNull("country_code") ? null : place.getString("country_code");
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (int i = tweets.size() - 1; i >= 0; i--) {
            Tweet t = tweets.get(i);
            if (t.retweetOf == null && (country == null || country.equals(t.user.countryCode))) {
                Matcher m = HASHTAG.matcher(t.text);
                while (m.find()) {
                    String key = m.group(1).toLowerCase(Locale.US);
                    names.putIfAbsent(key, m.group(1));
                    counts.merge(key, 1, Integer::sum);
                }
            }
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        keys.sort((a, b) -> counts.get(b) - counts.get(a));
        JSONArray list = new JSONArray();
        for (String key : keys) {
            String query = "%23" + names.get(key);
            list.put(new JSONObject().put("name", "#" + names.get(key)).put("query", query)
                    .put("url", "http://twitter.com/search?q=" + query).put("promoted_content", JSONObject.NULL)
                    .put("tweet_volume", counts.get(key)));
        }
        String now = isoDate.format(new Date());
        JSONObject locations = new JSONObject().put("name", place.getString("name")).put("woeid", woeid);
        return new JSONArray().put(new JSONObject().put("trends", list).put("as_of", now).put("created_at", now)
                .put("locations", new JSONArray().put(locations)));
    }

    /** Newest first, after since_id and up to max_id, at most count (default and limit as the endpoint's). */
    private List<Tweet> page(List<Tweet> oldestFirst, Map<String, String> p, int defaultCount, int maxCount) {
        long sinceId = Long.parseLong(p.getOrDefault("since_id", "0"));
        long maxId = Long.parseLong(p.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        int count = Math.min(maxCount, Integer.parseInt(p.getOrDefault("count", String.valueOf(defaultCount))));
        List<Tweet> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        list.removeIf(t -> t.id <= sinceId || t.id > maxId);
        return list.subList(0, Math.min(count, list.size()));
    }

    private JSONArray statuses(List<Tweet> list, User me, boolean extended) {
        JSONArray array = new JSONArray();
        for (Tweet t : list) {
            array.put(status(t, me, extended));
        }
        return array;
    }

    private JSONObject status(Tweet t, User me, boolean extended) {
        Tweet original = original(t);
        int retweets = 0, favorites = 0;
        for (Tweet o : tweets) {
            if (o.retweetOf == original) {
                retweets++;
            }
        }
        for (long[] like : likes) {
            if (like[1] == original.id) {
                favorites++;
            }
        }
        // The text is always sent whole, and truncated is always false, even when tweet_mode is
        // not extended. In that compatibility mode Twitter cuts text longer than 140 characters
        // and sets truncated to true. lang is fixed at "en" and is_quote_status at false, where
        // Twitter detects the language and marks quote tweets.
        JSONObject o = new JSONObject()
                .put("created_at", twitterDate.format(t.createdAt)).put("id", t.id).put("id_str", String.valueOf(t.id))
                .put(extended ? "full_text" : "text", t.text).put("truncated", false)
                .put("display_text_range", new JSONArray().put(0).put(t.text.length()))
                .put("entities", entities(t.text))
                .put("in_reply_to_status_id", t.inReplyToId < 0 ? JSONObject.NULL : t.inReplyToId)
                .put("in_reply_to_status_id_str", t.inReplyToId < 0 ? JSONObject.NULL : String.valueOf(t.inReplyToId))
                .put("in_reply_to_user_id", t.inReplyToUser == null ? JSONObject.NULL : t.inReplyToUser.id)
                .put("in_reply_to_user_id_str", t.inReplyToUser == null ? JSONObject.NULL : String.valueOf(t.inReplyToUser.id))
                .put("in_reply_to_screen_name", t.inReplyToUser == null ? JSONObject.NULL : t.inReplyToUser.screenName)
                .put("user", user(t.user, me)).put("is_quote_status", false)
                .put("retweet_count", retweets).put("favorite_count", favorites)
                .put("favorited", likes(me, original)).put("retweeted", retweeted(me, original)).put("lang", "en");
        if (t.retweetOf != null) {
            o.put("retweeted_status", status(t.retweetOf, me, extended));
        }
        return o;
    }

    private JSONObject entities(String text) {
        JSONArray hashtags = new JSONArray(), mentions = new JSONArray(), urls = new JSONArray();
        Matcher m = HASHTAG.matcher(text);
        while (m.find()) {
            hashtags.put(new JSONObject().put("text", m.group(1)).put("indices", new JSONArray().put(m.start()).put(m.end())));
        }
        m = MENTION.matcher(text);
        while (m.find()) {
            for (User u : users) {
                if (u.screenName.equalsIgnoreCase(m.group(1))) {
                    mentions.put(new JSONObject().put("screen_name", u.screenName).put("name", u.name).put("id", u.id)
                            .put("id_str", String.valueOf(u.id)).put("indices", new JSONArray().put(m.start()).put(m.end())));
                }
            }
        }
        m = LINK.matcher(text);
        while (m.find()) {
            // Links come back exactly as written. Twitter instead wraps every link in a t.co
            // address and keeps the original only in expanded_url.
            urls.put(new JSONObject().put("url", m.group()).put("expanded_url", m.group())
                    .put("display_url", m.group().replaceFirst("https?://", "")).put("indices", new JSONArray().put(m.start()).put(m.end())));
        }
        // symbols is always empty, unlike Twitter, which lists each $cashtag found in the text.
        return new JSONObject().put("hashtags", hashtags).put("symbols", new JSONArray()).put("user_mentions", mentions).put("urls", urls);
    }

    private JSONObject user(User u, User me) {
        int followers = 0, friends = 0, statuses = 0, favourites = 0;
        for (long[] f : follows) {
            followers += f[1] == u.id ? 1 : 0;
            friends += f[0] == u.id ? 1 : 0;
        }
        for (Tweet t : tweets) {
            statuses += t.user == u ? 1 : 0;
        }
        for (long[] like : likes) {
            favourites += like[0] == u.id ? 1 : 0;
        }
        // Every user is given protected and verified as false and listed_count as 0, whatever the
        // account is. Twitter reports the account's real values for these fields.
        return new JSONObject().put("id", u.id).put("id_str", String.valueOf(u.id)).put("name", u.name)
                .put("screen_name", u.screenName).put("location", u.location).put("description", u.description)
                .put("url", u.url.isEmpty() ? JSONObject.NULL : u.url).put("protected", false).put("verified", false)
                .put("followers_count", followers).put("friends_count", friends).put("listed_count", 0)
                .put("favourites_count", favourites).put("statuses_count", statuses)
                .put("created_at", twitterDate.format(u.createdAt)).put("following", follows(me, u))
                .put("follow_request_sent", false).put("notifications", false);
    }

    private JSONObject relationship(User source, User target) {
        JSONObject s = new JSONObject().put("id", source.id).put("id_str", String.valueOf(source.id)).put("screen_name", source.screenName)
                .put("following", follows(source, target)).put("followed_by", follows(target, source))
                .put("can_dm", follows(target, source)).put("blocking", false).put("muting", false)
                .put("notifications_enabled", false).put("want_retweets", true);
        JSONObject t = new JSONObject().put("id", target.id).put("id_str", String.valueOf(target.id)).put("screen_name", target.screenName)
                .put("following", follows(target, source)).put("followed_by", follows(source, target));
        return new JSONObject().put("relationship", new JSONObject().put("source", s).put("target", t));
    }

    private JSONObject event(Message m) {
        JSONObject create = new JSONObject()
                .put("target", new JSONObject().put("recipient_id", String.valueOf(m.recipient.id)))
                .put("sender_id", String.valueOf(m.sender.id))
                .put("message_data", new JSONObject().put("text", m.text).put("entities", entities(m.text)));
        return new JSONObject().put("type", "message_create").put("id", String.valueOf(m.id))
                .put("created_timestamp", String.valueOf(m.createdAt.getTime())).put("message_create", create);
    }

    private User caller(String token) {
        if (token == null) {
            throw new Failure(400, 215, "Bad Authentication data.");
        }
        for (User u : users) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        throw new Failure(401, 89, "Invalid or expired token.");
    }

    /** The user named by the id or screen-name parameter (a leading "@" is dropped), else dflt. */
    private User userFrom(Map<String, String> p, String idKey, String nameKey, User dflt) {
        if (p.containsKey(idKey)) {
            return userWithId(Long.parseLong(p.get(idKey)));
        }
        if (p.containsKey(nameKey)) {
            return userNamed(p.get(nameKey).replaceFirst("^@", ""));
        }
        if (dflt == null) {
            throw new Failure(400, 25, "Query parameters are missing.");
        }
        return dflt;
    }

    private User userNamed(String screenName) {
        return users.stream().filter(u -> u.screenName.equalsIgnoreCase(screenName)).findFirst()
                .orElseThrow(() -> new Failure(404, 50, "User not found."));
    }

    private User userWithId(long id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElseThrow(() -> new Failure(404, 50, "User not found."));
    }

    private Tweet tweet(long id) {
        return tweets.stream().filter(t -> t.id == id).findFirst()
                .orElseThrow(() -> new Failure(404, 144, "No status found with that ID."));
    }

    private static Tweet original(Tweet t) {
        return t.retweetOf != null ? t.retweetOf : t;
    }

    private boolean follows(User a, User b) {
        return follows.stream().anyMatch(f -> f[0] == a.id && f[1] == b.id);
    }

    private boolean likes(User u, Tweet t) {
        return likes.stream().anyMatch(like -> like[0] == u.id && like[1] == t.id);
    }

    private boolean retweeted(User u, Tweet t) {
        return tweets.stream().anyMatch(o -> o.user == u && o.retweetOf == t);
    }

    private static List<String> words(Pattern pattern, String text) {
        List<String> found = new ArrayList<>();
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            found.add(m.group(1).toLowerCase(Locale.US));
        }
        return found;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
