/*
 * Builds one multipart/form-data POST from string fields and file paths and runs it on a shared
 * OkHttp client, blocking until the body is read. Every failure ends as null: a missing file, a
 * bad URL, an I/O error or a status outside 2xx. Callers therefore cannot tell these cases apart.
 */
package com.branebex.chatpet.helper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Synchronous multipart upload; call it off the main thread.
 */
public class UploadService {
    /**
     * One client serves all calls, so connections and threads are pooled; the long read and write
     * timeouts leave room for large media files.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs the form fields and each file (part "files") to the URL and returns the response
     * body, or null when the request fails.
     */
    public String uploadFile(String url, Map<String, String> params, List<String> filePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field rather than left out.
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                File file = new File(path);
                // One missing or non-regular file stops the whole upload before any request is
                // made.
                if (!file.isFile()) {
                    return null;
                }
                // Every file uses the same part name "files", and its content type comes from the
                // file extension.
                builder.addFormDataPart("files", file.getName(),
                        RequestBody.create(MediaType.parse(contentType(file.getName())), file));
            }
        }
        // try-with-resources closes the response, and with it the connection, on every path.
        try (Response response = CLIENT.newCall(
                new Request.Builder().url(url).post(builder.build()).build()).execute()) {
            // isSuccessful is true only for status codes 200 to 299.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String contentType(String name) {
        // Takes the text after the last dot, so "a.JPG" gives "jpg". A name with no dot gives
        // lastIndexOf -1, so the whole name is used and usually falls to the default.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mp3":
                return "audio/mpeg";
            case "amr":
                return "audio/amr";
            default:
                return "application/octet-stream";
        }
    }
}
