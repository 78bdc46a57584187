/*
 * Standard Spring Data repository for the organization profile, keyed by a Long id.
 */
package ru.obtenix.site.content;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OrganizationProfileRepository extends JpaRepository<OrganizationProfile, Long> {
}
