/*
 * Read-only copy of a content block whose linkUrl has already passed SafeLinkPolicy.
 */
package ru.obtenix.site.content;

public record ContentBlockView(
   String slug,
   String title,
   String body,
   String linkLabel,
   String linkUrl,
   int sortOrder
) {
}
