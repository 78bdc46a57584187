package ru.obtenix.site.web;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.CacheControl;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class DistributionConfiguration implements WebMvcConfigurer {
    static final String URL_PATTERN = "/dist/**";
    private final String location;

    /**
     * The property defaults to an empty string, which disables the handler.
     */
    public DistributionConfiguration(@Value("${fortuna.dist.location:}") String location) {
        this.location = location;
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        if (location == null || location.isBlank()) {
            return;
        }
        // A relative path is resolved against the process working directory, then normalized.
        Path directory = Path.of(location).toAbsolutePath().normalize();
        // Fails fast at configuration time rather than serving 404s for every asset.
        if (!Files.isDirectory(directory)) {
            throw new IllegalStateException("Distribution directory does not exist: " + directory);
        }
        // Responses may be cached publicly for 5 minutes. resourceChain(false) turns off caching
        // of resolved resource lookups, so files changed on disk are picked up.
        registry.addResourceHandler(URL_PATTERN)
                .addResourceLocations(directory.toUri().toString())
                .setCacheControl(CacheControl.maxAge(Duration.ofMinutes(5)).cachePublic())
                .resourceChain(false);
    }
}
