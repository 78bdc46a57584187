/*
 * Reports the health of published content by loading the landing page through the same service the
 * home page uses. On success it reports UP with counts of published blocks and lessons; on failure
 * it reports DOWN.
 */
package ru.obtenix.site.health;

import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.HealthIndicator;
import org.springframework.stereotype.Component;

import ru.obtenix.site.content.LandingPageService;
import ru.obtenix.site.content.LandingPageView;

@Component("content")
public class ContentHealthIndicator implements HealthIndicator {
    private final LandingPageService landingPageService;

    public ContentHealthIndicator(LandingPageService landingPageService) {
        this.landingPageService = landingPageService;
    }

    @Override
    public Health health() {
        try {
            LandingPageView page = landingPageService.load();
            // Adds one to the combined size of principles and statuses, so 3 principles and 2
            // statuses report 6 blocks.
            int blockCount = 1 + page.principles().size() + page.statuses().size();
            return Health.up()
                    .withDetail("publishedBlocks", blockCount)
                    .withDetail("publishedLessons", page.lessons().size())
                    .build();
        } catch (RuntimeException exception) {
            // Any runtime failure while loading or reading the view becomes a DOWN status carrying
            // the exception, instead of propagating out of the health check.
            return Health.down(exception).build();
        }
    }
}
