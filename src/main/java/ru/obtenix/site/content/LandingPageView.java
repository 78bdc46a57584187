/*
 * Data for the landing page: the hero, principle and status blocks, lessons and organization
 * profile.
 */
package ru.obtenix.site.content;

import java.util.List;

public record LandingPageView(
   ContentBlockView hero,
   List<ContentBlockView> principles,
   List<ContentBlockView> statuses,
   List<LessonView> lessons,
   OrganizationProfileView organization
) {
}
