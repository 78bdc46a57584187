/*
 * Spring Data repository for content blocks; the derived query returns only published blocks, in
 * ascending sortOrder.
 */
package ru.obtenix.site.content;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ContentBlockRepository extends JpaRepository<ContentBlock, String> {
   List<ContentBlock> findByPublishedTrueOrderBySortOrderAsc();
}
