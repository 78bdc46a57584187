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

import ru.obtenix.site.health.ContentHealthIndicator;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SiteTest {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    @LocalServerPort
    private int port;

    @Autowired
    private ContentHealthIndicator contentHealthIndicator;

    @Autowired
    private JdbcTemplate jdbcTemplate;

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
        assertThat(response.body()).contains("\"status\":\"UP\"", "\"publishedBlocks\":7", "\"publishedLessons\":3");
    }

    @Test
    @Transactional
    void contentHealthIsDownWhenContentIsIncomplete() {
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
        HttpResponse<String> refused = get("/actuator/env");
        String policy = first.headers().firstValue("Content-Security-Policy").orElseThrow();
        assertThat(policy).matches(".*script-src 'nonce-[A-Za-z0-9+/=]{24}'.*");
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
        assertThat(response.headers().firstValue("Cache-Control")).contains("max-age=300, public");
    }

    @Test
    void missingDistributionFolderStopsTheStart() {
        assertThatThrownBy(() -> SpringApplication.run(ObteNixSiteApplication.class,
                "--server.port=0", "--fortuna.dist.location=/nonexistent/dist"))
                .hasStackTraceContaining("Distribution directory does not exist");
    }
}
