/*
 * Sections a content block can belong to, stored by name in section_name.
 */
package ru.obtenix.site.content;

public enum ContentSection {
   HERO,
   PRINCIPLE,
   STATUS
}
