/*
 * One lesson with its neighbours (null at either end) and the catalog size.
 */
package ru.obtenix.site.content;

public record LessonPageView(
   LessonView lesson,
   LessonView previous,
   LessonView next,
   int total
) {
}
