/*
 * Unit checks for SafeLinkPolicy and slug validation, built directly without the application
 * context.
 */
package ru.obtenix.site.content;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

class ContentRulesTest {
   private final SafeLinkPolicy policy = new SafeLinkPolicy();

   @Test
   void safeLinksPassUnchanged() {
      // Accepted links come back unchanged, case included: an upper-case host or mail address
      // still passes.
      for (String link : new String[] {
         "#lessons",
         "/",
         "/uroki/intro/#plan",
         "https://lms.learning-site.example/kurs?id=1",
         "https://NCO.minjust.gov.ru:443/",
         "mailto:INFO@learning-site.example"
      }) {
         assertThat(policy.requireSafe(link)).isEqualTo(link);
      }
   }

   @Test
   void blankLinksBecomeNull() {
      assertThat(policy.requireSafe(null)).isNull();
      assertThat(policy.requireSafe("  ")).isNull();
   }

   @Test
   void otherLinksAreRefused() {
      // Each is refused with IllegalStateException: a fragment in other case, a dot segment or
      // missing trailing slash, an unknown host, port 8443, user info, plain http, another mailbox
      // or a query, a script scheme, a space in the host.
      for (String link : new String[] {
         "#Lessons",
         "/uroki/../",
         "/uroki/intro",
         "https://example.org/",
         "https://lms.learning-site.example:8443/",
         "https://user@lms.learning-site.example/",
         "http://lms.learning-site.example/",
         "mailto:other@learning-site.example",
         "mailto:info@learning-site.example?subject=x",
         "javascript:alert(1)",
         "https://lms learning-site.example/"
      }) {
         assertThatThrownBy(() -> policy.requireSafe(link)).as(link).isInstanceOf(IllegalStateException.class);
      }
   }

   @Test
   void slugsAreLowercaseHyphenatedAndShort() {
      // Constructed with null arguments; only isSafeSlug is exercised.
      LessonCatalogService catalog = new LessonCatalogService(null, null);
      assertThat(catalog.isSafeSlug("intro-2")).isTrue();
      assertThat(catalog.isSafeSlug("a".repeat(LessonCatalogService.MAX_SLUG_LENGTH))).isTrue();
      // Null, empty, upper case, leading, doubled or trailing hyphens, path characters and 81
      // letters are all rejected.
      for (String slug : new String[] {null, "", "Intro", "-a", "a--b", "a-", "../a", "a".repeat(81)}) {
         assertThat(catalog.isSafeSlug(slug)).as(String.valueOf(slug)).isFalse();
      }
   }
}
