/*
 * JPA entity for one text block of the landing page, keyed by its slug and grouped by a section.
 * LandingPageService reads the published blocks in sortOrder and turns each one into a
 * ContentBlockView. Objects of this class come only from persistence. The constructor is protected
 * and there are no setters, so Java code can read a block but not change it.
 */
package ru.obtenix.site.content;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.Instant;

@Entity
@Table(name = "content_blocks")
public class ContentBlock {
   /**
    * The slug is the primary key, and updatable = false keeps it out of UPDATE statements.
    */
   @Id
   @Column(length = 80, nullable = false, updatable = false)
   private String slug;

   /**
    * The section is stored as the enum constant's name, so renaming a ContentSection constant
    * breaks rows already saved under the old name.
    */
   @Enumerated(EnumType.STRING)
   @Column(name = "section_name", length = 24, nullable = false)
   private ContentSection section;

   @Column(length = 180, nullable = false)
   private String title;

   @Column(length = 1200, nullable = false)
   private String body;

   /**
    * Both link columns may be null; requireSafe turns a null or blank link into null.
    */
   @Column(name = "link_label", length = 100)
   private String linkLabel;

   @Column(name = "link_url", length = 400)
   private String linkUrl;

   @Column(name = "sort_order", nullable = false)
   private int sortOrder;

   @Column(nullable = false)
   private boolean published;

   @Column(name = "updated_at", nullable = false)
   private Instant updatedAt;

   protected ContentBlock() {
   }

   public String getSlug() {
      return slug;
   }

   public ContentSection getSection() {
      return section;
   }

   public String getTitle() {
      return title;
   }

   public String getBody() {
      return body;
   }

   public String getLinkLabel() {
      return linkLabel;
   }

   public String getLinkUrl() {
      return linkUrl;
   }

   public int getSortOrder() {
      return sortOrder;
   }

   public boolean isPublished() {
      return published;
   }

   public Instant getUpdatedAt() {
      return updatedAt;
   }
}
