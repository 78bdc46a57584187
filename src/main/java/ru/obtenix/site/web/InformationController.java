/*
 * Serves two information pages, each reachable only at its slash-terminated path. The slashless
 * form answers with a permanent redirect to the slash form. Both the page and the redirect carry
 * the shared public Cache-Control value from LessonController.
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
public class InformationController {
    private static final String INFO_PATH = "/info/";
    private static final String EDUCATION_PATH = "/info/education/";

    @GetMapping("/info")
    public ResponseEntity<Void> redirectToInformation() {
        // /info answers 301 to /info/, so /info/ is the one canonical address.
        return permanentRedirect(INFO_PATH);
    }

    @GetMapping(INFO_PATH)
    public String information(HttpServletResponse response) {
        // The header is set on the servlet response before the view renders.
        response.setHeader(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL);
        return "info/index";
    }

    @GetMapping("/info/education")
    public ResponseEntity<Void> redirectToEducation() {
        return permanentRedirect(EDUCATION_PATH);
    }

    @GetMapping(EDUCATION_PATH)
    public String education(HttpServletResponse response) {
        response.setHeader(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL);
        return "info/education";
    }

    /**
     * Builds a 301 with a relative Location and the same cache header, so browsers and proxies may
     * reuse the redirect for up to 300 seconds.
     */
    private ResponseEntity<Void> permanentRedirect(String path) {
        return ResponseEntity.status(HttpStatus.MOVED_PERMANENTLY)
                .location(URI.create(path))
                .header(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL)
                .build();
    }
}
