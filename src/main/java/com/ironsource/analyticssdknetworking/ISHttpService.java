package com.ironsource.analyticssdknetworking;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Plain HTTP requests over HttpURLConnection. A server that cannot be reached throws.
 */
public class ISHttpService {
    private static final int TIMEOUT_MS = 15000;

    public static Response sendPOSTRequest(String url, String body, List<Pair<String, String>> headers) throws IOException {
        return send("POST", url, body, headers);
    }

    public static Response sendGETRequest(String url, List<Pair<String, String>> headers) throws IOException {
        return send("GET", url, null, headers);
    }

    private static Response send(String method, String url, String body, List<Pair<String, String>> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Pair<String, String> header : headers) {
                connection.setRequestProperty(header.first, header.second);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            Response response = new Response();
            response.responseCode = connection.getResponseCode();
            InputStream in = response.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    response.data = bytes.toByteArray();
                }
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
