/*
 * Builds the whole landing page inside one read-only transaction. Published content blocks are
 * split by section, the organization profile is loaded, and the published lesson catalog is added.
 * Every link passes SafeLinkPolicy along the way. Any missing or malformed piece throws
 * IllegalStateException, so a partial page is never produced.
 */
package ru.obtenix.site.content;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LandingPageService {
   /**
    * The organization profile is a single row stored under this fixed id.
    */
   private static final long PROFILE_ID = 1L;
   private static final int EXPECTED_PRINCIPLES = 3;
   private static final int EXPECTED_STATUSES = 3;

   private final ContentBlockRepository contentBlockRepository;
   private final OrganizationProfileRepository organizationProfileRepository;
   private final LessonCatalogService lessonCatalogService;
   private final SafeLinkPolicy safeLinkPolicy;

   public LandingPageService(
      ContentBlockRepository contentBlockRepository,
      OrganizationProfileRepository organizationProfileRepository,
      LessonCatalogService lessonCatalogService,
      SafeLinkPolicy safeLinkPolicy
   ) {
      this.contentBlockRepository = contentBlockRepository;
      this.organizationProfileRepository = organizationProfileRepository;
      this.lessonCatalogService = lessonCatalogService;
      this.safeLinkPolicy = safeLinkPolicy;
   }

   @Transactional(readOnly = true)
   public LandingPageView load() {
      List<ContentBlock> blocks = contentBlockRepository.findByPublishedTrueOrderBySortOrderAsc();
      List<ContentBlockView> heroes = section(blocks, ContentSection.HERO);
      List<ContentBlockView> principles = section(blocks, ContentSection.PRINCIPLE);
      List<ContentBlockView> statuses = section(blocks, ContentSection.STATUS);
      // There must be exactly one hero and exactly three blocks in each of the other two sections.
      // For example, four published principles fail this check; the extra block is not quietly
      // dropped.
      if (heroes.size() != 1 || principles.size() != EXPECTED_PRINCIPLES || statuses.size() != EXPECTED_STATUSES) {
         throw new IllegalStateException("Published landing-page content is incomplete");
      }
      OrganizationProfile profile = organizationProfileRepository.findById(PROFILE_ID)
         .orElseThrow(() -> new IllegalStateException("Organization profile is missing"));
      OrganizationProfileView profileView = new OrganizationProfileView(
         profile.getFullName(),
         profile.getShortName(),
         profile.getOgrn(),
         profile.getInn(),
         profile.getRegistrationDate(),
         profile.getAddress(),
         profile.getContactEmail(),
         safeLinkPolicy.requireSafe(profile.getRegistryUrl())
      );
      // The contact email is checked as a mailto link only so that an address other than the
      // allowed contact address throws. The returned value is discarded, and the plain address is
      // what goes into the view.
      safeLinkPolicy.requireSafe("mailto:" + profile.getContactEmail());
      List<LessonView> lessons = lessonCatalogService.published();
      return new LandingPageView(heroes.get(0), principles, statuses, lessons, profileView);
   }

   /**
    * The filter keeps the repository's sortOrder, because a sequential stream preserves encounter
    * order.
    */
   private List<ContentBlockView> section(List<ContentBlock> blocks, ContentSection section) {
      return blocks.stream()
         .filter(block -> block.getSection() == section)
         .map(this::toView)
         .toList();
   }

   /**
    * If the link is rejected, the exception propagates out of load and the whole page fails.
    */
   private ContentBlockView toView(ContentBlock block) {
      return new ContentBlockView(
         block.getSlug(),
         block.getTitle(),
         block.getBody(),
         block.getLinkLabel(),
         safeLinkPolicy.requireSafe(block.getLinkUrl()),
         block.getSortOrder()
      );
   }
}
