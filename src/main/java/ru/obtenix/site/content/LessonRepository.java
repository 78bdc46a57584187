/*
 * Spring Data repository for lessons keyed by slug; the derived query returns published lessons in
 * ascending sortOrder.
 */
package ru.obtenix.site.content;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LessonRepository extends JpaRepository<Lesson, String> {
   List<Lesson> findByPublishedTrueOrderBySortOrderAsc();
}
