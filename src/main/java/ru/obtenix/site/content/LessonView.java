/*
 * Display data for one catalog lesson; number is its 1-based position, and path() builds its page
 * path under /uroki/.
 */
package ru.obtenix.site.content;

import java.time.LocalDate;

public record LessonView(
   String slug,
   int number,
   String title,
   String summary,
   String level,
   int durationMinutes,
   LocalDate updatedOn
) {
   public String path() {
      return "/uroki/" + slug + "/";
   }
}
