/*
 * Starts the whole site on a random port with a temporary distribution folder and checks it end to
 * end: health, info, security headers and nonces, distribution and static files, pages, redirects
 * and 404s. HTTP tests use one shared client. Tests marked transactional instead change the seeded
 * database through JdbcTemplate and call beans directly, and each change is rolled back afterwards
 * so the HTTP tests still see the seeded content.
 */
package ru.obtenix.site;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.Status;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.transaction.annotation.Transactional;

import ru.obtenix.site.content.LandingPageService;
import ru.obtenix.site.content.LessonCatalogService;
import ru.obtenix.site.health.ContentHealthIndicator;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SiteTest {
    /**
     * Built with default settings, so it does not follow redirects; the tests that expect 301 rely
     * on this to read the status and Location header themselves.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Exact header value expected on pages; distribution files expect a different one.
     */
    private static final String CACHE_CONTROL = "public, max-age=300, stale-while-revalidate=3600";
    /**
     * Captures the nonce value between the quotes of the policy's nonce source.
     */
    private static final Pattern NONCE = Pattern.compile("'nonce-([^']+)'");

    @LocalServerPort
    private int port;

    @Autowired
    private ContentHealthIndicator contentHealthIndicator;

    @Autowired
    private LandingPageService landingPageService;

    @Autowired
    private LessonCatalogService lessonCatalogService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Runs before the context starts: it creates a temp folder holding app.css and points
     * fortuna.dist.location at it, so the distribution test has a known file and the start-up
     * check for the folder passes.
     */
    @DynamicPropertySource
    static void distribution(DynamicPropertyRegistry registry) throws IOException {
        Path directory = Files.createTempDirectory("dist");
        Files.writeString(directory.resolve("app.css"), "body{}");
        registry.add("fortuna.dist.location", directory::toString);
    }

    private HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return CLIENT.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void contentHealthCountsPublishedContent() throws Exception {
        HttpResponse<String> response = get("/actuator/health/content");
        assertThat(response.statusCode()).isEqualTo(200);
        // Seeded content has seven published blocks and three published lessons, and the health
        // details report both counts.
        assertThat(response.body()).contains("\"status\":\"UP\"", "\"publishedBlocks\":7", "\"publishedLessons\":3");
    }

    @Test
    @Transactional
    void contentHealthIsDownWhenContentIsIncomplete() {
        // Unpublishing one required block makes the content incomplete; the indicator is called
        // directly because the change exists only in this test's uncommitted transaction.
        jdbcTemplate.update("UPDATE content_blocks SET published = FALSE WHERE slug = ?", "principle-free");
        Health health = contentHealthIndicator.health();
        assertThat(health.getStatus()).isEqualTo(Status.DOWN);
        assertThat(health.getDetails().get("error").toString()).contains("incomplete");
    }

    @Test
    void infoShowsBuild() throws Exception {
        HttpResponse<String> response = get("/actuator/info");
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.body()).contains("\"name\":\"obtenix-site\"", "\"version\"", "\"time\"");
    }

    @Test
    void everyResponseCarriesFreshNonceAndSecurityHeaders() throws Exception {
        HttpResponse<String> first = get("/actuator/health");
        // The env endpoint is refused with 403 yet still gets a policy header, which lets the two
        // nonces be compared.
        HttpResponse<String> refused = get("/actuator/env");
        String policy = first.headers().firstValue("Content-Security-Policy").orElseThrow();
        // Sixteen random bytes encode to 24 Base64 characters, the last two being '=' padding.
        assertThat(policy).matches(".*script-src 'nonce-[A-Za-z0-9+/=]{24}'.*");
        // Each request draws its own nonce, so the two policies differ.
        assertThat(refused.headers().firstValue("Content-Security-Policy")).get().isNotEqualTo(policy);
        assertThat(first.headers().firstValue("X-Content-Type-Options")).contains("nosniff");
        assertThat(first.headers().firstValue("X-Frame-Options")).contains("DENY");
        assertThat(first.headers().firstValue("Referrer-Policy")).contains("strict-origin-when-cross-origin");
        assertThat(refused.statusCode()).isEqualTo(403);
    }

    @Test
    void distributionFilesAreServedFromTheConfiguredFolder() throws Exception {
        HttpResponse<String> response = get("/dist/app.css");
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.body()).isEqualTo("body{}");
        // Optional contains compares the whole value, so this is an exact match: distribution
        // files get a 300-second public cache without the stale-while-revalidate part used for
        // pages.
        assertThat(response.headers().firstValue("Cache-Control")).contains("max-age=300, public");
    }

    @Test
    void missingDistributionFolderStopsTheStart() {
        // Boots a second application with a folder that does not exist; port 0 avoids clashing
        // with the running test server, and start-up must fail with the folder message.
        assertThatThrownBy(() -> SpringApplication.run(ObteNixSiteApplication.class,
                "--server.port=0", "--fortuna.dist.location=/nonexistent/dist"))
                .hasStackTraceContaining("Distribution directory does not exist");
    }

    @Test
    void landingPageShowsDatabaseContentAndOrganizationJson() throws Exception {
        HttpResponse<String> response = get("/");
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.headers().firstValue("Cache-Control")).contains(CACHE_CONTROL);
        assertThat(response.body()).contains("Открытые уроки для всех", "Просто", "Учебная платформа",
                "href=\"/uroki/email/\"", "1207700000001", "href=\"mailto:info@learning-site.example\"");
        // The JSON-LD script must carry the same nonce as this response's policy, or the browser
        // would block it.
        Matcher nonce = NONCE.matcher(response.headers().firstValue("Content-Security-Policy").orElseThrow());
        assertThat(nonce.find()).isTrue();
        assertThat(response.body()).contains("<script type=\"application/ld+json\" nonce=\"" + nonce.group(1)
                + "\">{\"@context\":\"https://schema.org\",\"@type\":\"NGO\"");
    }

    @Test
    void catalogueListsPublishedLessonsInOrder() throws Exception {
        HttpResponse<String> response = get("/uroki/");
        assertThat(response.statusCode()).isEqualTo(200);
        // containsSubsequence checks order as well as presence, so the lessons must appear as 1,
        // 2, 3.
        assertThat(response.body()).containsSubsequence("<span>1</span>. <span>Знакомство с компьютером",
                "<span>2</span>. <span>Безопасность в интернете", "<span>3</span>. <span>Электронная почта");
        HttpResponse<String> redirect = get("/uroki");
        assertThat(redirect.statusCode()).isEqualTo(301);
        assertThat(redirect.headers().firstValue("Location")).contains("/uroki/");
    }

    @Test
    void lessonPageShowsTextNeighboursAndJson() throws Exception {
        HttpResponse<String> response = get("/uroki/internet-safety/");
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(response.body()).contains("Урок <span>2</span> из <span>3</span>", "Надёжный пароль",
                "href=\"/uroki/intro/\"", "href=\"/uroki/email/\"", "\"@type\":\"LearningResource\"");
        HttpResponse<String> redirect = get("/uroki/email");
        assertThat(redirect.statusCode()).isEqualTo(301);
        assertThat(redirect.headers().firstValue("Location")).contains("/uroki/email/");
        // A capitalised slug is neither redirected nor lower-cased but answered with 404, with or
        // without the slash.
        assertThat(get("/uroki/Intro").statusCode()).isEqualTo(404);
        assertThat(get("/uroki/Intro/").statusCode()).isEqualTo(404);
        assertThat(get("/uroki/unknown/").statusCode()).isEqualTo(404);
    }

    @Test
    void informationPagesAndStaticFilesAreServed() throws Exception {
        for (String page : new String[] {"/info/", "/info/education/", "/personal-data/", "/po/"}) {
            assertThat(get(page).statusCode()).as(page).isEqualTo(200);
            // Dropping the last character gives the slash-less form, for example /po/ becomes /po,
            // which must redirect back to /po/.
            HttpResponse<String> redirect = get(page.substring(0, page.length() - 1));
            assertThat(redirect.statusCode()).as(page).isEqualTo(301);
            assertThat(redirect.headers().firstValue("Location")).contains(page);
        }
        assertThat(get("/info/").body()).contains("href=\"/info/education/\"");
        // robots.txt must point at the sitemap, and the sitemap must list lesson pages as absolute
        // URLs.
        assertThat(get("/robots.txt").body()).contains("Sitemap: https://school.example/sitemap.xml");
        assertThat(get("/sitemap.xml").body()).contains("<loc>https://school.example/uroki/intro/</loc>");
        assertThat(get("/favicon.svg").statusCode()).isEqualTo(200);
    }

    @Test
    @Transactional
    void landingPageRefusesMissingProfile() {
        // Removing the single profile row with id 1 must make load fail with this exact message.
        jdbcTemplate.update("DELETE FROM organization_profile WHERE id = ?", 1L);
        assertThatThrownBy(landingPageService::load).hasMessage("Organization profile is missing");
    }

    @Test
    @Transactional
    void landingPageRefusesUnsafeLink() {
        // A javascript: link in the hero block must be rejected when the page loads.
        jdbcTemplate.update("UPDATE content_blocks SET link_url = ? WHERE slug = ?", "javascript:alert(1)", "hero");
        assertThatThrownBy(landingPageService::load).hasMessageContaining("Unsafe content link");
    }

    @Test
    @Transactional
    void lessonUpdatedLateInTheUtcDayShowsTheMoscowDate() {
        // 21:30 UTC is 00:30 the next day in Moscow (UTC+3), so the shown date is 2 August, not 1
        // August.
        jdbcTemplate.update("UPDATE lessons SET updated_at = '2026-08-01 21:30:00+00' WHERE slug = ?", "intro");
        assertThat(lessonCatalogService.published().get(0).updatedOn()).isEqualTo(LocalDate.of(2026, 8, 2));
    }

    @Test
    @Transactional
    void publishedLessonWithoutTemplateIsRefused() {
        // Inserts a published lesson with sort order 99 that has no lesson template; listing
        // published lessons must then fail and name its slug.
        jdbcTemplate.update("INSERT INTO lessons VALUES (?, 'Без текста', 'Нет шаблона', 'начальный', 10, 99, TRUE, now())",
                "no-template");
        assertThatThrownBy(lessonCatalogService::published).hasMessage("Lesson template is missing for no-template");
    }
}
