// Stand-in backend for the parking-member app: image uploads (multipart part "docFile"), kept in memory and served back.
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UploadRoutes {
    private final List<byte[]> images = new ArrayList<>();

    static void register(Backend b) {
        UploadRoutes u = new UploadRoutes();
        b.on("POST", "api/upload/image", u::upload);
        b.on("GET", "stub/upload", r -> {
            Long n = r.pLong("n");
            if (n == null || n < 0 || n >= u.images.size()) return Backend.Raw.text(404, "no such image");
            return new Backend.Raw(200, "application/octet-stream", u.images.get(n.intValue()));
        });
    }

    /** Keeps the file of the part "docFile" and returns its URL as ApiImageBO {url}. */
    private Object upload(Backend.Req r) {
        r.me();
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) throw new Backend.ApiError("invalid_upload", "请选择图片");
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the part's bytes come back unchanged.
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"docFile\"")) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (content.isEmpty()) break;
            images.add(content.getBytes(StandardCharsets.ISO_8859_1));
            return Collections.singletonMap("url", r.url("stub/upload?n=" + (images.size() - 1)));
        }
        throw new Backend.ApiError("invalid_upload", "请选择图片");
    }
}
