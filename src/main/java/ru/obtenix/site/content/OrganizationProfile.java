/*
 * JPA entity that holds the organization's registration details. LandingPageService reads the
 * single row with id 1 and copies it into an OrganizationProfileView. With no setters and a
 * protected constructor, all values come from the database.
 */
package ru.obtenix.site.content;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.Instant;
import java.time.LocalDate;

@Entity
@Table(name = "organization_profile")
public class OrganizationProfile {
   @Id
   private Long id;

   @Column(name = "full_name", length = 320, nullable = false)
   private String fullName;

   @Column(name = "short_name", length = 80, nullable = false)
   private String shortName;

   /**
    * OGRN and INN have fixed column lengths of 13 and 10, and each is unique, so two profiles
    * cannot share either number.
    */
   @Column(length = 13, nullable = false, unique = true)
   private String ogrn;

   @Column(length = 10, nullable = false, unique = true)
   private String inn;

   @Column(name = "registration_date", nullable = false)
   private LocalDate registrationDate;

   @Column(length = 400, nullable = false)
   private String address;

   /**
    * Column length 254 fits the longest email address. The landing page still fails if this value
    * differs from the one contact address SafeLinkPolicy allows.
    */
   @Column(name = "contact_email", length = 254, nullable = false)
   private String contactEmail;

   /**
    * This value must pass SafeLinkPolicy, or loading the landing page throws.
    */
   @Column(name = "registry_url", length = 500, nullable = false)
   private String registryUrl;

   @Column(name = "updated_at", nullable = false)
   private Instant updatedAt;

   protected OrganizationProfile() {
   }

   public String getFullName() {
      return fullName;
   }

   public String getShortName() {
      return shortName;
   }

   public String getOgrn() {
      return ogrn;
   }

   public String getInn() {
      return inn;
   }

   public LocalDate getRegistrationDate() {
      return registrationDate;
   }

   public String getAddress() {
      return address;
   }

   public String getContactEmail() {
      return contactEmail;
   }

   public String getRegistryUrl() {
      return registryUrl;
   }

   public Instant getUpdatedAt() {
      return updatedAt;
   }
}
