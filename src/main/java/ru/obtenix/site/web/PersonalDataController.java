/*
 * Serves the personal-data policy page at /personal-data/. /personal-data answers with a 301 to
 * that path. Both responses use the shared public Cache-Control value.
 */
package ru.obtenix.site.web;

import jakarta.servlet.http.HttpServletResponse;

import java.net.URI;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class PersonalDataController {
    private static final String PAGE_PATH = "/personal-data/";

    @GetMapping("/personal-data")
    public ResponseEntity<Void> redirectToPolicy() {
        // The redirect is built inline here rather than through a helper, with the same status and
        // headers as the other controllers.
        return ResponseEntity.status(HttpStatus.MOVED_PERMANENTLY)
                .location(URI.create(PAGE_PATH))
                .header(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL)
                .build();
    }

    @GetMapping(PAGE_PATH)
    public String policy(HttpServletResponse response) {
        response.setHeader(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL);
        return "personal-data";
    }
}
