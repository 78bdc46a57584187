/*
 * Serves the /po/ documentation page and redirects /po to it with a 301. Both responses carry the
 * shared public Cache-Control value from LessonController.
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
public class SoftwareController {
    private static final String PAGE_PATH = "/po/";

    @GetMapping("/po")
    public ResponseEntity<Void> redirectToDocumentation() {
        // The redirect is cacheable like the page itself, for 300 seconds.
        return ResponseEntity.status(HttpStatus.MOVED_PERMANENTLY)
                .location(URI.create(PAGE_PATH))
                .header(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL)
                .build();
    }

    @GetMapping(PAGE_PATH)
    public String documentation(HttpServletResponse response) {
        response.setHeader(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL);
        return "po";
    }
}
