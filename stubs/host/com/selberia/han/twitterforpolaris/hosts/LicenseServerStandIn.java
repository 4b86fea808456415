package com.selberia.han.twitterforpolaris.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's licence server (validate.php and add_record.php under BaseActivity's
 * SERVER_URL). It always refuses: validate.php answers 604, "no licence found for this device",
 * whatever is asked; add_record.php takes the device record and says so. It listens on 127.0.0.1
 * and sets the system property BaseActivity reads in place of the vendor's URL.
 */
public class LicenseServerStandIn {

    /** The system property that points BaseActivity's licence calls at a server. */
    public static final String PROPERTY = "twitterforpolaris.licenseServerURL";

    private static HttpServer server;
    private static final List<String> received = new ArrayList<>();

    /**
     * Starts the stand-in and sets {@link #PROPERTY}.
     * @return the server URL, e.g. http://127.0.0.1:40124/pwrg/
     */
    public static synchronized String start() {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("licence server stand-in did not start", e);
        }
        server.createContext("/pwrg/", LicenseServerStandIn::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pwrg/";
        System.setProperty(PROPERTY, url);
        return url;
    }

    /** Stops the stand-in, forgets what it received and clears {@link #PROPERTY}. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        received.clear();
        System.clearProperty(PROPERTY);
    }

    /** The requests received so far, one a line: the page and its decoded form, e.g. "validate.php WifiMACAddress=...". */
    public static synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/pwrg/".length());
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        }
        synchronized (LicenseServerStandIn.class) {
            received.add(page + " " + form);
        }
        int status = 200;
        String answer;
        if (page.equals("validate.php")) {
            answer = "604";
        } else if (page.equals("add_record.php")) {
            answer = "New record created successfully";
        } else {
            status = 404;
            answer = "Not Found";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
