/*
 * Builds the numbered catalog of published lessons and the page for a single lesson with its
 * neighbours. published() reads lessons in sortOrder, numbers them from 1, and checks each
 * lesson's slug and template file. page(slug) reuses that list to find the previous and next
 * lessons. A broken catalog (no lessons, an unsafe stored slug, or a missing template) throws
 * IllegalStateException. A requested slug that is unknown or malformed returns an empty Optional
 * instead.
 */
package ru.obtenix.site.content;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LessonCatalogService {
   static final int MAX_SLUG_LENGTH = 80;
   /**
    * Lowercase letters and digits in runs joined by single hyphens. For example, "intro-to-java"
    * passes, while "-intro", "a--b" and "Intro" fail.
    */
   private static final Pattern SLUG = Pattern.compile("[a-z0-9]+(?:-[a-z0-9]+)*");
   private static final String TEMPLATE_PREFIX = "classpath:/templates/lessons/";
   /**
    * This zone fixes the calendar date shown for updatedAt. An instant at 22:00 UTC is 01:00 here,
    * so it shows as the next day.
    */
   private static final ZoneId PUBLICATION_ZONE = ZoneId.of("Europe/Moscow");

   private final LessonRepository lessonRepository;
   private final ResourceLoader resourceLoader;

   public LessonCatalogService(LessonRepository lessonRepository, ResourceLoader resourceLoader) {
      this.lessonRepository = lessonRepository;
      this.resourceLoader = resourceLoader;
   }

   @Transactional(readOnly = true)
   public List<LessonView> published() {
      List<Lesson> lessons = lessonRepository.findByPublishedTrueOrderBySortOrderAsc();
      if (lessons.isEmpty()) {
         throw new IllegalStateException("Published lesson catalog is empty");
      }
      List<LessonView> views = new ArrayList<>(lessons.size());
      // Numbers are 1-based positions in the sorted list, not stored values, so they shift when an
      // earlier lesson is unpublished.
      int number = 1;
      for (Lesson lesson : lessons) {
         views.add(toView(lesson, number++));
      }
      return List.copyOf(views);
   }

   @Transactional(readOnly = true)
   public Optional<LessonPageView> page(String slug) {
      if (!isSafeSlug(slug)) {
         return Optional.empty();
      }
      List<LessonView> lessons = published();
      for (int index = 0; index < lessons.size(); index++) {
         if (lessons.get(index).slug().equals(slug)) {
            // With three lessons, the lesson at index 0 has a null previous and the lesson at
            // index 2 has a null next.
            LessonView previous = index > 0 ? lessons.get(index - 1) : null;
            LessonView next = index + 1 < lessons.size() ? lessons.get(index + 1) : null;
            return Optional.of(new LessonPageView(lessons.get(index), previous, next, lessons.size()));
         }
      }
      return Optional.empty();
   }

   public boolean isSafeSlug(String slug) {
      return slug != null
         && slug.length() <= MAX_SLUG_LENGTH
         && SLUG.matcher(slug).matches();
   }

   private LessonView toView(Lesson lesson, int number) {
      String slug = lesson.getSlug();
      // The stored slug is joined into a classpath template path, so it is checked here too; a
      // value containing dots or slashes fails the pattern.
      if (!isSafeSlug(slug)) {
         throw new IllegalStateException("Lesson slug is not safe");
      }
      // Every published lesson must have its own page template.
      if (!resourceLoader.getResource(TEMPLATE_PREFIX + slug + ".html").exists()) {
         throw new IllegalStateException("Lesson template is missing for " + slug);
      }
      return new LessonView(
         slug,
         number,
         lesson.getTitle(),
         lesson.getSummary(),
         lesson.getLevel(),
         lesson.getDurationMinutes(),
         LocalDate.ofInstant(lesson.getUpdatedAt(), PUBLICATION_ZONE)
      );
   }
}
