/*
 * Renders the home page. It loads the landing page view, adds it and its organization JSON-LD to
 * the model, and sets the shared cache header before returning the "index" view.
 */
package ru.obtenix.site.web;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

import ru.obtenix.site.content.LandingPageService;
import ru.obtenix.site.content.LandingPageView;

@Controller
public class LandingPageController {
    private final LandingPageService landingPageService;
    private final StructuredDataService structuredDataService;

    public LandingPageController(
            LandingPageService landingPageService,
            StructuredDataService structuredDataService) {
        this.landingPageService = landingPageService;
        this.structuredDataService = structuredDataService;
    }

    @GetMapping("/")
    public String index(Model model, HttpServletResponse response) {
        // Loaded on every request; an exception here is not caught in this method.
        LandingPageView page = landingPageService.load();
        model.addAttribute("page", page);
        // The JSON string arrives already escaped for embedding inside a script element.
        model.addAttribute("organizationJson", structuredDataService.organizationJson(page.organization()));
        response.setHeader(HttpHeaders.CACHE_CONTROL, LessonController.CACHE_CONTROL);
        return "index";
    }
}
