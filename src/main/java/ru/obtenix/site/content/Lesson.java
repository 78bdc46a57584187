/*
 * Maps one row of the lessons table to an object whose fields JPA fills through the no-argument
 * constructor, and other code reads those values only through the getters.
 */
package ru.obtenix.site.content;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.Instant;

/**
 * Read-only open lesson. With no setters, rows change only in the database.
 */
@Entity
@Table(name = "lessons")
public class Lesson {
   /**
    * The slug is the primary key, at most 80 characters, and the mapping leaves it out of updates,
    * so it names a lesson for that row's whole life.
    */
   @Id
   @Column(length = 80, nullable = false, updatable = false)
   private String slug;

   @Column(length = 180, nullable = false)
   private String title;

   @Column(length = 600, nullable = false)
   private String summary;

   @Column(length = 40, nullable = false)
   private String level;

   @Column(name = "duration_minutes", nullable = false)
   private int durationMinutes;

   @Column(name = "sort_order", nullable = false)
   private int sortOrder;

   @Column(nullable = false)
   private boolean published;

   @Column(name = "updated_at", nullable = false)
   private Instant updatedAt;

   /**
    * JPA needs this constructor to create the entity before it sets the fields.
    */
   protected Lesson() {
   }

   public String getSlug() {
      return slug;
   }

   public String getTitle() {
      return title;
   }

   public String getSummary() {
      return summary;
   }

   public String getLevel() {
      return level;
   }

   public int getDurationMinutes() {
      return durationMinutes;
   }

   public Instant getUpdatedAt() {
      return updatedAt;
   }
}
