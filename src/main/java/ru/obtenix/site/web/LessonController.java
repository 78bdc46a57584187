/*
 * Serves the lesson list and individual lesson pages under /uroki/. Slashless URLs get a 301 to
 * the slash form. An unknown or rejected slug yields 404. It owns the Cache-Control value that the
 * other controllers in this package reuse, and each lesson page also gets JSON-LD from
 * StructuredDataService.
 */
package ru.obtenix.site.web;

import jakarta.servlet.http.HttpServletResponse;

import java.net.URI;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.server.ResponseStatusException;

import ru.obtenix.site.content.LessonCatalogService;
import ru.obtenix.site.content.LessonPageView;

@Controller
public class LessonController {
    /**
     * Shared by every controller in the package: responses are fresh for 300 seconds (5 minutes),
     * then may be served stale for up to 3600 seconds (1 hour) while revalidating.
     */
    static final String CACHE_CONTROL = "public, max-age=300, stale-while-revalidate=3600";
    private static final String INDEX_PATH = "/uroki/";
    private final LessonCatalogService lessonCatalogService;
    private final StructuredDataService structuredDataService;

    public LessonController(
            LessonCatalogService lessonCatalogService,
            StructuredDataService structuredDataService) {
        this.lessonCatalogService = lessonCatalogService;
        this.structuredDataService = structuredDataService;
    }

    @GetMapping("/uroki")
    public ResponseEntity<Void> redirectToIndex() {
        return permanentRedirect(INDEX_PATH);
    }

    @GetMapping(INDEX_PATH)
    public String index(Model model, HttpServletResponse response) {
        model.addAttribute("lessons", lessonCatalogService.published());
        response.setHeader(HttpHeaders.CACHE_CONTROL, CACHE_CONTROL);
        return "lessons";
    }

    @GetMapping("/uroki/{slug}")
    public ResponseEntity<Void> redirectToLesson(@PathVariable String slug) {
        // The slug is checked before it is put into the Location header. A rejected slug gets 404
        // instead of a redirect to a path built from it.
        if (!lessonCatalogService.isSafeSlug(slug)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND);
        }
        // For example, /uroki/abc redirects to /uroki/abc/.
        return permanentRedirect(INDEX_PATH + slug + "/");
    }

    @GetMapping("/uroki/{slug}/")
    public String lesson(@PathVariable String slug, Model model, HttpServletResponse response) {
        // An empty Optional, meaning no page for this slug, becomes a 404.
        LessonPageView page = lessonCatalogService.page(slug)
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
        model.addAttribute("page", page);
        model.addAttribute("lessonJson", structuredDataService.lessonJson(page.lesson()));
        response.setHeader(HttpHeaders.CACHE_CONTROL, CACHE_CONTROL);
        return "lesson";
    }

    /**
     * Static twin of the redirect helper in InformationController, with the same 301 status and
     * cache header.
     */
    private static ResponseEntity<Void> permanentRedirect(String location) {
        return ResponseEntity.status(HttpStatus.MOVED_PERMANENTLY)
                .location(URI.create(location))
                .header(HttpHeaders.CACHE_CONTROL, CACHE_CONTROL)
                .build();
    }
}
